/*
 * Builds and shows a custom dialog from stored settings: title, message, button texts, an optional
 * prefilled edit field and a count stepper. The setters only store values, so they must be called
 * before showDialog, which inflates the layout, wires the clicks to the registered
 * MyDialogListener and shows the dialog at 80% of the screen width. The dialog and edit fields are
 * replaced on each showDialog call, and size keeps the count that the stepper changes.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;

public class MyDialogUtil {
    public Dialog dialog;
    private Activity context;
    private MyDialogListener dialogListener;
    /**
     * The title defaults to the preset string; the other texts stay null until set.
     */
    private String titleString = "提示", messageString, positiveString, cancelString, getNumString;
    public EditText edit;
    private Boolean isBoolean = false;

    public MyDialogUtil(Activity context) {
        this.context = context;
    }

    public void setDialogListener(MyDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setTitle(String titleString) {
        this.titleString = titleString;
    }

    /**
     * The count shown in the stepper; it starts at 1, and setSize can set any value, including
     * values below 1.
     */
    public int size = 1;

    public void setSize(int size) {
        this.size = size;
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

    /**
     * When isBoolean is true, the edit field is shown and prefilled with getNumString; otherwise
     * it is hidden.
     */
    public void setgetNum(Boolean isBoolean, String getNumString) {
        this.isBoolean = isBoolean;
        this.getNumString = getNumString;

    }

    /**
     * edit is only assigned in showDialog, so calling this first throws a NullPointerException.
     */
    public String getNum() {
        return edit.getText().toString();

    }

    TextView tv_size;

    public void showDialog() {
        final View setDialog = LayoutInflater.from(context)
                .inflate(R.layout.dialog_my, null);
        edit = (EditText) setDialog.findViewById(R.id.edit);
        if (isBoolean) {
            edit.setText(getNumString);
            edit.setVisibility(View.VISIBLE);
        } else {
            edit.setVisibility(View.GONE);
        }
        Button positive = (Button) setDialog.findViewById(R.id.positive);
        positive.setText(positiveString);
        TextView dialog_title = (TextView) setDialog.findViewById(R.id.dialog_title);//标题
        dialog_title.setText(titleString);
        TextView dialog_message = (TextView) setDialog//消息
                .findViewById(R.id.dialog_message);
        dialog_message.setText(messageString);
        tv_size = (TextView) setDialog.findViewById(R.id.tv_size);//数量
        tv_size.setText(size + "");
        ImageView img_left = (ImageView) setDialog.findViewById(R.id.img_left);//数量
        ImageView img_right = (ImageView) setDialog.findViewById(R.id.img_right);//数量
        // The left image counts up with no upper bound, and each click updates the label at once.
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                size++;
                tv_size.setText(size + "");
            }
        });
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right image never lowers the count below 1: at 1 a click leaves it at 1, and
                // at 3 it gives 2.
                if (size > 1) {
                    size--;
                }
                tv_size.setText(size + "");
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogListener has to be set before a click; the dialog is not closed here, so
                // the listener must dismiss it.
                dialogListener.positive(dialog);
            }
        });
        Button cancel = (Button) setDialog.findViewById(R.id.cancel);
        // With no cancel text, the cancel button is hidden and gets no click handler.
        if (cancelString != null) {
            cancel.setText(cancelString);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogListener.cancel(dialog);
                }
            });
        } else {
            cancel.setVisibility(View.GONE);
        }
        Button positivecancel = (Button) setDialog.findViewById(R.id.positivecancel);
        positivecancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the count as it stands at the moment of the click.
                dialogListener.positivecancel(dialog, size);
            }
        });

        // 自定义样式
        dialog = new Dialog(context, R.style.bubble_dialog);
        dialog.setContentView(setDialog);
        Window dialogWindow = dialog.getWindow();
        Display d = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The width is 80% of the display width, truncated: 1080 px gives 864 px; the height
        // follows the content.
        params.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);

        dialog.show();
    }
}
