/*
 * Callback that is told which item index was clicked on a wheel.
 */
package com.garlaria.question.question_student.util.where_view;

public interface OnWheelClickedListener {

	void onItemClicked(WheelView wheel, int itemIndex);
}
