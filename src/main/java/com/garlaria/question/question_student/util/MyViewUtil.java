/*
 * Shows a container and sets its text for a non-empty string, and hides it for an empty one.
 */
package com.garlaria.question.question_student.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MyViewUtil {
    /**
     * A null string changes nothing: the container keeps its current visibility and the text stays
     * as it is.
     */
    public static void IsVisbleGroup_SetText(String str, ViewGroup viewGroup, TextView textView) {
        //非空判断
        if (str != null) {
            if (!"".equals(str)) {
                //判断是否为空
                if (viewGroup != null) {
                    //显示并设置text
                    viewGroup.setVisibility(View.VISIBLE);
                    // The text is only written when viewGroup is non-null, so a null group also
                    // skips the text update.
                    textView.setText(str);
                }
            } else {
                //判断是否为空
                if (viewGroup != null) {
                    viewGroup.setVisibility(View.GONE);
                }
            }
        }
    }
}
