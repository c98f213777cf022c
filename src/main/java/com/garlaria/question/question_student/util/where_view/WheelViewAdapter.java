/*
 * Contract for view-based wheel adapters: it supplies an item count, builds item views that may
 * reuse a convertView, supplies an empty-item view, and lets observers register for data-set
 * changes.
 */
package com.garlaria.question.question_student.util.where_view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	public int getItemsCount();

	public View getItem(int index, View convertView, ViewGroup parent);

	public void registerDataSetObserver(DataSetObserver observer);

	public void unregisterDataSetObserver(DataSetObserver observer);
	
	public abstract View getEmptyItem(View convertView, ViewGroup parent);
}
