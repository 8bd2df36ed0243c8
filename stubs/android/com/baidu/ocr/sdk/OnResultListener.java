// Stand-in for Baidu OCR (com.baidu.ocr), which no registry serves.
// Told the recognition result or the error, on the main thread.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
