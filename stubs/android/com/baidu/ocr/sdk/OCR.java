// Stand-in for Baidu OCR (com.baidu.ocr), which no registry serves.
// There is no OCR service here: every recognition reports an OCRError to the listener, posted
// to the main thread, so the user types the fields.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {
    private static final OCR INSTANCE = new OCR();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OCR() {
    }

    public static OCR getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The params are ignored here; Baidu OCR sends the image to its service.
     */
    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        mainHandler.post(() -> listener.onError(new OCRError("没有文字识别服务，请手动填写 (no OCR service here)")));
    }
}
