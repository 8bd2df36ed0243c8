// Stand-in for Baidu OCR (com.baidu.ocr), which no registry serves.
// The fields read from an ID card. Never produced here: recognition always reports an error.
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private Word name;
    private Word gender;
    private Word idNumber;

    public Word getName() {
        return name;
    }

    public Word getGender() {
        return gender;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    @Override
    public String toString() {
        return "IDCardResult{name=" + name + ", gender=" + gender + ", idNumber=" + idNumber + "}";
    }
}
