// Stand-in for Baidu OCR's camera screen (com.baidu.ocr), which no registry serves.
// Takes no photo: it hands back RESULT_OK at once with the same "contentType" and
// "outputFilePath" extras, so the app's recognition call runs (and reports its error).
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent()
                .putExtra("contentType", getIntent().getStringExtra("contentType"))
                .putExtra("outputFilePath", getIntent().getStringExtra("outputFilePath")));
        finish();
    }
}
