/*
 * Builds AlertDialogs. The two-button dialog is returned unshown for the caller to show, while the
 * one-button dialog is shown at once. Each button dismisses the dialog and then calls the listener
 * if it is not null. A title is set only when it is non-empty.
 */
package com.garlaria.question.question_student.white;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 常用提示对话框
 */
public class EasyAlertDialogHelper {

    public interface OnDialogActionListener {
        void doCancelAction();

        void doOkAction();
    }

    /**
     * 两个按钮的对话框（未显示）：okStr 按钮调 doOkAction，cancelStr 按钮调 doCancelAction。
     */
    public static Dialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
                                              CharSequence okStr, CharSequence cancelStr, boolean cancelable,
                                              final OnDialogActionListener listener) {
        // okStr is the positive button and cancelStr the negative one. With cancelable false the
        // back key does not close the dialog; a dialog closed by back calls neither listener
        // method.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.doOkAction();
                        }
                    }
                })
                .setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.doCancelAction();
                        }
                    }
                });
        // An empty or null title is left out, so no blank title area is shown.
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        return builder.create();
    }

    /**
     * 显示一个按钮的对话框，点按钮关闭对话框并调 listener（可为 null）。
     */
    public static void showOneButtonDiolag(Context context, CharSequence title, CharSequence message,
                                           CharSequence buttonText, boolean cancelable,
                                           final View.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable);
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    // The listener receives the clicked button's view, since which identifies the
                    // button that was pressed.
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        });
        // show builds and displays the dialog; it is not returned, so the caller cannot dismiss it
        // from code.
        builder.show();
    }
}
