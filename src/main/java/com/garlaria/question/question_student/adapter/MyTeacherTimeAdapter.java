/*
 * Shows a teacher's bookable time slots, one TeacherCourse per row of item_teacher_time_layout,
 * with the time description, weekday and booked count, plus a button. Rows are inflated once and
 * reused through a holder kept in the view tag. A tap passes the row position to
 * TeacherPersonInfoActivity.order, so the adapter must be created with that activity as its
 * context. The button background shows whether the slot is full.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.TeacherCourse;
import com.garlaria.question.question_student.ui.TeacherPersonInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 老师时间列表Adapter
 */

public class MyTeacherTimeAdapter extends BaseAdapter {
    private List<TeacherCourse> teachers = new ArrayList<TeacherCourse>();
    private Context context;

    /**
     * Stores the caller's list itself, so changes to it appear after notifyDataSetChanged.
     */
    public MyTeacherTimeAdapter(Context context, List<TeacherCourse> teachers) {
        this.context = context;

        this.teachers = teachers;
    }

    @Override
    public int getCount() {
        return teachers.size();
    }

    @Override
    public Object getItem(int i) {
        return teachers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHoder hoder;
        // New row: inflate and cache the three text views and the button.
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_time_layout,null);
            hoder.textView9 = (TextView) convertView.findViewById(R.id.textView9);
            hoder.textView10 = (TextView) convertView.findViewById(R.id.textView10);
            hoder.textView11 = (TextView) convertView.findViewById(R.id.textView11);
            hoder.btn_green = (Button) convertView.findViewById(R.id.btn);
            convertView.setTag(hoder);
        }else{
            hoder = (ViewHoder) convertView.getTag();
        }

        hoder.textView9.setText(teachers.get(position).TimeDesc);
        hoder.textView10.setText(teachers.get(position).WeekDay);
        // UserCount is inserted as received between fixed text and spaces, so "3" reads "已经预约 3
        // 人".
        hoder.textView11.setText("已经预约 "+teachers.get(position).UserCount+" 人");

        // Reset on every bind so a reused row's button calls order with its current position; a
        // context that is not TeacherPersonInfoActivity throws ClassCastException on click.
        hoder.btn_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TeacherPersonInfoActivity) context).order(position);
            }
        });

        // The counts are parsed as ints, and a non-numeric or null value throws
        // NumberFormatException. Equal values, such as "2" and "2", give btn_no; "2" and "1" give
        // btn_invite.
        if(Integer.parseInt(teachers.get(position).OrderCount)==Integer.parseInt(teachers.get(position).UserCount)){
            hoder.btn_green.setBackgroundResource(R.drawable.btn_no);
        }else{
            hoder.btn_green.setBackgroundResource(R.drawable.btn_invite);
        }
        return convertView;
    }


    private class ViewHoder {
         private TextView textView9;
         private TextView textView10;
         private TextView textView11;
        private Button btn_green;


    }
}
