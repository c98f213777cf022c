/*
 * Contract for a text-based wheel adapter: item count, item strings and maximum length.
 */
package com.garlaria.question.question_student.util.where_view;

public interface WheelAdapter {

	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();
}
