/*
 * Inflates dialog_request, sets its text only when tip is not null (null keeps the layout's own
 * text), and wraps it in a bubble_dialog-styled Dialog that ignores touches outside it; the dialog
 * is returned unshown.
 */
package com.garlaria.question.question_student.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garlaria.question.question_student.R;

/**
 * 创建“加载中”对话框（转圈 + 提示文字），由调用方 show / dismiss
 */
public class DialogFactory {

    public static Dialog creatRequestDialog(Context context, String tip) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_request, null);
        TextView text = (TextView) view.findViewById(R.id.dialog_request_text);
        if (tip != null) {
            text.setText(tip);
        }
        Dialog dialog = new Dialog(context, R.style.bubble_dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
