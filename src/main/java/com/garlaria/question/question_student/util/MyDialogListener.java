/*
 * Callbacks for MyDialogUtil's buttons, each given the dialog; positivecancel also gets the chosen
 * count.
 */
package com.garlaria.question.question_student.util;

import android.app.Dialog;

public interface MyDialogListener {
    void positive(Dialog dialog);

    void cancel(Dialog dialog);

    void positivecancel(Dialog dialog, int digit);

}
