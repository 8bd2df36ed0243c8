/*
 * Builds two kinds of dialog and shows them at once: an alert with a positive and a negative
 * button, and a one-column picker over a list of items.
 */
package com.sollatia.archives.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

public class DialogUtil {

    /**
     * A question with two buttons; the negative one only closes the dialog.
     */
    public static void showAlertDialog(Context context, String message, String positiveText,
                                       String negativeText, DialogInterface.OnClickListener onPositive) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText, onPositive)
                .setNegativeButton(negativeText, null)
                .show();
    }

    /**
     * One column of choices; options1 indexes items.
     */
    public static <T> void showOptionsDialog(Context context, String title, List<T> items,
                                             OnOptionsSelectListener listener) {
        // The selection listener goes to the builder, so it is fixed for this picker;
        // isDialog(true) makes the picker a dialog.
        OptionsPickerView<T> picker = new OptionsPickerBuilder(context, listener)
                .setTitleText(title).isDialog(true).build();
        // The items are set after build and before show, so the picker opens already holding them.
        picker.setPicker(items);
        picker.show();
    }
}
