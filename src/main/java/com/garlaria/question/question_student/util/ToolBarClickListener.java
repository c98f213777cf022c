/*
 * Callback that ToolBarHelper runs when the toolbar's right-hand text is tapped.
 */
package com.garlaria.question.question_student.util;

public interface ToolBarClickListener {
    void nextClick();
}
