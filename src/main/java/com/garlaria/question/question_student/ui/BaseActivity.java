/*
 * Base screen that keeps at most one loading dialog and builds untracked alert dialogs.
 * showRequestDialog and closeDialog share mDialog: a screen shows the loader before a request and
 * closes it when the answer arrives. onDestroy closes any loader still showing, so it does not
 * outlive the activity. Alerts close themselves on either button.
 */
package com.garlaria.question.question_student.ui;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;

import com.garlaria.question.question_student.util.DialogFactory;
import com.garlaria.question.question_student.util.DialogListener;
import com.garlaria.question.question_student.util.DialogUtil;

/**
 * 界面基类：加载框（showRequestDialog / closeDialog）和提示框（alertDialog / alertDialog_One_Button）
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 当前的加载框，同一时间只显示一个
     */
    private Dialog mDialog = null;

    /**
     * 显示加载框
     *
     * @param msg 提示文字
     */
    public void showRequestDialog(String msg) {
        try {
            // A loader that is already showing is dismissed first, so repeated calls never stack
            // dialogs.
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            mDialog = DialogFactory.creatRequestDialog(this, msg);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭加载框
     */
    public void closeDialog() {
        try {
            // Does nothing when no loader exists or it is already hidden. mDialog is not cleared
            // here; the next showRequestDialog replaces it.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 默认双按钮提示框
     */
    public void alertDialog(String message) {
        showAlert(message, "取消");
    }

    /**
     * 默认单按钮提示框
     */
    public void alertDialog_One_Button(String message) {
        showAlert(message, null);
    }

    private void showAlert(String message, String cancelText) {
        try {
            DialogUtil mDialogUtil = new DialogUtil(this);
            mDialogUtil.setMessage(message);
            mDialogUtil.setPositiveButton("确定");
            // A null cancel text gives the single-button form. alertDialog passes 取消 to get two
            // buttons.
            if (cancelText != null) {
                mDialogUtil.setCancelButton(cancelText);
            }
            mDialogUtil.setDialogListener(new DialogListener() {
                @Override
                public void positive(Dialog dialog) {
                    dialog.cancel();
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.cancel();
                }
            });
            mDialogUtil.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the loader is dismissed while the activity is still
        // being torn down.
        closeDialog();
        super.onDestroy();
    }
}
