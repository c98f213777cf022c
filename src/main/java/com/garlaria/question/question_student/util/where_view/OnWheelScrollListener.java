/*
 * Callback pair that marks when a wheel's scrolling starts and when it finishes.
 */
package com.garlaria.question.question_student.util.where_view;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    
    void onScrollingFinished(WheelView wheel);
}
