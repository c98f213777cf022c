/*
 * Builds the item views a WheelView draws. getItem asks the subclass for a position's text and
 * puts it into a reused or new centred single-line TextView, and getEmptyItem gives a blank one
 * for rows outside the list. Data-set observers that the wheel registers are kept in a
 * DataSetObservable.
 */
package com.garlaria.question.question_student.util.where_view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮的适配器基类：子类给出条目数和每个位置的文字，这里把文字放进一个居中的 TextView。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    /** sp */
    private static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    /**
     * Holds the observers that a wheel registers through setViewAdapter.
     */
    private final DataSetObservable mObservable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * 第 index 项的文字。
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An index outside the list yields null, and WheelView then puts its convert view back
        // into its pool.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A TextView handed back is reused with the styling it already has. Any other kind of view
        // is ignored and a new one is made.
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : createTextView();
        CharSequence text = getItemText(index);
        // Null text from the subclass shows as an empty row.
        view.setText(text == null ? "" : text);
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : createTextView();
        // Clears any text left over from reuse.
        view.setText("");
        return view;
    }

    private TextView createTextView() {
        TextView view = new TextView(context);
        // The wheel draws items itself, outside any parent, so the view carries its own params.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        view.setSingleLine(true);
        view.setBackgroundColor(Color.TRANSPARENT);
        // Gives 8dp of padding on every side, converted with the display density: 16px at density
        // 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
