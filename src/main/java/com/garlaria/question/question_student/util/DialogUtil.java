/*
 * Builds a dialog from stored settings. The setters only record texts and the listener, and
 * showDialog inflates dialog_util, applies them, sizes the window and shows it. Button clicks go
 * to the DialogListener when one is set; otherwise they cancel the dialog. Each showDialog call
 * builds a new Dialog and replaces the public dialog field.
 */
package com.garlaria.question.question_student.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garlaria.question.question_student.R;

/**
 * 通用提示框：内容 + 确定/取消按钮。不设置取消按钮文字时只显示确定按钮。
 */
public class DialogUtil {
    /**
     * Assigned only in showDialog, so it is null before the first call; the click handlers read it
     * when clicked, after it has been assigned.
     */
    public Dialog dialog;
    private Activity context;
    private DialogListener dialogListener;
    /**
     * Title and positive text have defaults. Message and cancel text start null, and a null
     * cancelString hides the cancel button.
     */
    private String titleString = "提示", messageString, positiveString = "确定", cancelString;

    public DialogUtil(Activity context) {
        this.context = context;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setTitle(String titleString) {
        this.titleString = titleString;
    }

    public void setMessage(String messageString) {
        this.messageString = messageString;
    }

    public void setPositiveButton(String positiveString) {
        this.positiveString = positiveString;
    }

    public void setCancelButton(String cancelString) {
        this.cancelString = cancelString;
    }

    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_util, null);
        TextView title = (TextView) view.findViewById(R.id.dialog_util_title);
        title.setText(titleString);
        TextView message = (TextView) view.findViewById(R.id.dialog_util_message);
        message.setText(messageString);

        Button positive = (Button) view.findViewById(R.id.dialog_util_positive);
        positive.setText(positiveString);
        // When a listener is set, the dialog stays open unless the listener closes it.
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.positive(dialog);
                } else {
                    dialog.cancel();
                }
            }
        });

        Button cancel = (Button) view.findViewById(R.id.dialog_util_cancel);
        // The cancel button is set up only when cancel text was given; otherwise it is removed
        // from the layout with GONE.
        if (cancelString != null) {
            cancel.setText(cancelString);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogListener != null) {
                        dialogListener.cancel(dialog);
                    } else {
                        dialog.cancel();
                    }
                }
            });
        } else {
            cancel.setVisibility(View.GONE);
        }

        dialog = new Dialog(context, R.style.bubble_dialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // getWindow can return null, and the dialog then keeps its default size.
        if (dialogWindow != null) {
            Display d = context.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // The width is 80% of the display width in pixels, truncated: a 1080 px display gives
            // an 864 px dialog. The height wraps the content.
            params.width = (int) (d.getWidth() * 0.8);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
        }
        dialog.show();
    }
}
