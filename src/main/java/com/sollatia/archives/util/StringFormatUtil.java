/*
 * Colours the first occurrence of keyWord in text, treating color as a colour resource id, and
 * returns null when either string is empty or the keyword is absent.
 */
package com.sollatia.archives.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;


public class StringFormatUtil {
    public static SpannableStringBuilder fillColor(Context context, String text, String keyWord, int color) {
        if (TextUtils.isEmpty(text)||TextUtils.isEmpty(keyWord)) {
            return null;
        }
        if (text.contains(keyWord)){
            // For "abcabc" and "bc", start is 1 and end is 3, so only the first match is coloured.
            int start = text.indexOf(keyWord);
            int end = start + keyWord.length();
            SpannableStringBuilder str = new SpannableStringBuilder(text);
            color = context.getResources().getColor(color);
            str.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return str;
        }
        return null;

    }
}
