/*
 * Callback that receives a wheel with its previous and new values.
 */
package com.garlaria.question.question_student.util.where_view;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
