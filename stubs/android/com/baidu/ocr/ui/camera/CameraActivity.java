// Stand-in for Baidu OCR's camera screen (com.baidu.ocr), which no registry serves.
// Takes a photo with the device's camera app into the file named by the "outputFilePath" extra
// and returns RESULT_OK with the same "contentType" and "outputFilePath" extras once that file
// exists; RESULT_CANCELED when the capture is cancelled, no camera app exists or no photo was
// written. Where a file Uri may not be handed to another app (Android 7+), the camera's preview
// bitmap (result extra "data") is saved to that file instead.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {
    private static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    private static final String KEY_CONTENT_TYPE = "contentType";

    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_PREVIEW_ONLY = "previewOnly";

    private String outputFilePath;
    private boolean previewOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outputFilePath = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        if (savedInstanceState == null) {
            capture();
        } else {
            previewOnly = savedInstanceState.getBoolean(STATE_PREVIEW_ONLY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_PREVIEW_ONLY, previewOnly);
    }

    private void capture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        previewOnly = outputFilePath == null;
        if (!previewOnly) {
            File parent = new File(outputFilePath).getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputFilePath)));
        }
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            cancel();
        } catch (RuntimeException fileUriNotAllowed) {
            previewOnly = true;
            intent.removeExtra(MediaStore.EXTRA_OUTPUT);
            try {
                startActivityForResult(intent, REQUEST_CAPTURE);
            } catch (ActivityNotFoundException e) {
                cancel();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK && previewOnly) {
            savePreview(data);
        }
        if (resultCode != RESULT_OK || outputFilePath == null || !new File(outputFilePath).isFile()) {
            cancel();
            return;
        }
        setResult(RESULT_OK, new Intent()
                .putExtra(KEY_CONTENT_TYPE, getIntent().getStringExtra(KEY_CONTENT_TYPE))
                .putExtra(KEY_OUTPUT_FILE_PATH, outputFilePath));
        finish();
    }

    private void savePreview(Intent data) {
        Object preview = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(preview instanceof Bitmap) || outputFilePath == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(outputFilePath)) {
            ((Bitmap) preview).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            new File(outputFilePath).delete();
        }
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
