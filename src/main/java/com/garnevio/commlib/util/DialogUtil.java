/*
 * Builds a two-button confirmation dialog and forwards each click, with the dialog itself, to a
 * caller-supplied listener, so the caller decides what each button does. Showing the dialog is
 * left to the caller.
 */
package com.garnevio.commlib.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * @Description: 通用确认对话框
 */
public class DialogUtil {

    /**
     * An AlertDialog (not shown yet) with title, message and the two buttons; the clicked button
     * is reported to listener, after which the dialog closes.
     */
    public static AlertDialog createAlertDialog(Context context, String title, String message, String btnOk,
                                                String btnCancel, boolean isCancelable,
                                                final DialogButtonClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(isCancelable)
                .setPositiveButton(btnOk, (dialog, which) -> {
                    // A null listener is allowed; the buttons then only close the dialog.
                    if (listener != null) {
                        listener.onPositiveButtonClick(dialog);
                    }
                })
                .setNegativeButton(btnCancel, (dialog, which) -> {
                    if (listener != null) {
                        listener.onNegativeButtonClick(dialog);
                    }
                })
                .create();
    }

    /**
     * Callback pair for the two buttons. Each receives the DialogInterface of the dialog that was
     * clicked.
     */
    public interface DialogButtonClickListener {
        void onPositiveButtonClick(DialogInterface dialog);

        void onNegativeButtonClick(DialogInterface dialog);
    }
}
