// Stand-in for Baidu OCR (com.baidu.ocr), which no registry serves.
// One recognised field; its text is toString().
package com.baidu.ocr.sdk.model;

public class Word {
    private String words;

    @Override
    public String toString() {
        return words;
    }
}
