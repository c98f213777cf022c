/*
 * DialogUtil button callbacks; implementers must close the dialog they receive.
 */
package com.garlaria.question.question_student.util;

import android.app.Dialog;

/**
 * DialogUtil 的按钮回调
 */
public interface DialogListener {
    void positive(Dialog dialog);

    void cancel(Dialog dialog);
}
