// Stand-in for Baidu OCR (com.baidu.ocr), which no registry serves.
// Why a recognition failed.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }
}
