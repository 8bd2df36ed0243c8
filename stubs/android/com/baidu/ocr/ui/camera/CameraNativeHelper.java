// Stand-in for Baidu OCR (com.baidu.ocr), which no registry serves.
// The camera here holds no native resources; release() has nothing to free.
package com.baidu.ocr.ui.camera;

public final class CameraNativeHelper {
    private CameraNativeHelper() {
    }

    public static void release() {
    }
}
