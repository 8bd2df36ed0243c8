/*
 * Animates a view's vertical offset over 200 ms: hiding moves it down by twice its height, and
 * showing returns it to offset 0.
 */
package com.sollatia.archives.util;

import android.view.View;

/**
 * Slides the floating add button out of sight and back.
 */
public class AnimUtil {

    public static void showFABAnimation(View view) {
        view.animate().translationY(0).setDuration(200).start();
    }

    public static void hideFABAnimation(View view) {
        view.animate().translationY(view.getHeight() * 2f).setDuration(200).start();
    }
}
