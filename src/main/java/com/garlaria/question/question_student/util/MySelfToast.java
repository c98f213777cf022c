/*
 * Shows a short toast with the given text, and only logs an exception if creating or showing the
 * toast fails.
 */
package com.garlaria.question.question_student.util;

import android.content.Context;
import android.widget.Toast;

public class MySelfToast {
    public static void showMsg(final Context context, final String msg) {
        try {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
