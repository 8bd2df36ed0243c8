/*
 * Opens the camera as soon as the screen starts, decodes a QR code from the returned photo, and
 * sends its text to the server to import. Every outcome ends the screen: a cancelled capture, a
 * photo with no code, a server reply or a request error.
 */
package com.sollatia.archives.ui.archives;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.TextView;

import butterknife.BindView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.InputInsertBean;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码录入: a camera photo of a report's QR code; its text imports the report into the user's
 * results, which the list shows when it resumes.
 */
public class ScanActivity extends BaseActivity {
    private static final int REQUEST_CAMERA = 101;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_result)
    TextView tvResult;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        // Launched from initData, so the screen serves only as a carrier for the camera. With no
        // output extra, the photo comes back as a small bitmap under the data extra.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // A cancelled or empty capture closes the screen without any message.
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            finish();
            return;
        }
        String code = decode((Bitmap) data.getExtras().get("data"));
        if (code == null) {
            ToastUtil.remind("未识别到二维码,请重新扫描");
            finish();
            return;
        }
        tvResult.setText(code);
        inputInsertInfo(code);
    }

    /**
     * The QR code's text, or null when the photo holds none.
     */
    private static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, with rows packed at a stride equal to the width, as
        // RGBLuminanceSource expects. A 160 by 120 image gives 19200 entries.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // HybridBinarizer turns the luminance into black and white before QRCodeReader
            // searches it. Not-found, checksum and format failures all become null, so the caller
            // shows a single message.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException | com.google.zxing.ChecksumException | com.google.zxing.FormatException e) {
            return null;
        }
    }

    private void inputInsertInfo(String code) {
        // The wait dialog stays up until complete runs, which happens only when the request ends
        // without error.
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        apiService.inputInsertInfo(map)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe((InputInsertBean bean) -> {
                    ToastUtil.remind(bean.getMsg());
                    finish();
                }, e -> {
                    showError(e);
                    finish();
                }, this::complete);
    }
}
