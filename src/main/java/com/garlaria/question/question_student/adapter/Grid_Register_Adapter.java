/*
 * Draws a grid of Grade cells, each a text label whose look follows its flag. Selected cells are
 * white text on btn_green, others black text on btn_unselected. Grade_Grid_Register_Adapter builds
 * one of these per grade group. It keeps the list by reference, so each rebind of that parent
 * shows the flags as they stand.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.Grade;

import java.util.List;

public class Grid_Register_Adapter extends BaseAdapter {

    private Context context;
    List<Grade> list;

    public Grid_Register_Adapter(Context context, List<Grade> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_layout, null);
            hoder.grade = (TextView) convertView.findViewById(R.id.tv_grade_name);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        // flag marks the chosen grade. Both branches set colour and background, so a recycled cell
        // never keeps another grade's highlight.
        if (list.get(position).flag){
            hoder.grade.setTextColor(context.getResources().getColor(R.color.white));
            hoder.grade.setBackgroundResource(R.drawable.btn_green);
        }else {
            hoder.grade.setTextColor(context.getResources().getColor(R.color.black));
            hoder.grade.setBackgroundResource(R.drawable.btn_unselected);
        }
        // The label is the Grade's value field.
        hoder.grade.setText(list.get(position).value);
        return convertView;
    }

    private class ViewHoder {
        private TextView grade;

    }

}
