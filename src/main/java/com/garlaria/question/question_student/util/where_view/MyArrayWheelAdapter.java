/*
 * Wheel adapter over a fixed array. It reports the array length as the item count and turns each
 * element into display text, passing CharSequence elements through unchanged and calling toString
 * on the rest.
 */
package com.garlaria.question.question_student.util.where_view;

import android.content.Context;

public class MyArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    
    private T items[];
    
    public MyArrayWheelAdapter(Context context, T items[]) {
    	super(context);
        this.items = items;
    }
    
    @Override
    public CharSequence getItemText(int index) {
    	  	
        // Indexes outside 0..length-1, such as -1 or length, return null instead of throwing.
        if (index >= 0 && index < items.length) {
        	
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
