/*
 * Lists the teachers teaching today, binding each Teacher from a caller-owned list to a row of
 * item_teacher_course_list_layout. A row is inflated only when no recycled view is offered, and
 * its child views are cached in a ViewHoder kept as the tag. Each bind then resets the head image,
 * booking button background, name, period, subject, capacity and booked counts, teaching time and
 * grade badge. A tap on the button sends the row position to TodayTeacher_ListActivity.order, so
 * the adapter's context must be that activity.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.entity.Teacher;
import com.garlaria.question.question_student.ui.TodayTeacher_ListActivity;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MyViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 老师列表Adapter
 */

public class MyTeacherToadyCourseAdapter extends BaseAdapter {
    private List<Teacher> teachers = new ArrayList<Teacher>();
    private Context context;

    /**
     * The caller's list is kept by reference; edit it and call notifyDataSetChanged to refresh the
     * rows.
     */
    public MyTeacherToadyCourseAdapter(Context context, List<Teacher> teachers) {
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
        // The id equals the position, so it does not stay with an item when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHoder hoder;
        // Inflate and cache child views once per new row; recycled rows reuse the holder from the
        // tag.
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_course_list_layout,null);
            hoder.img_userhead = (CircleImageView) convertView.findViewById(R.id.view2);
            hoder.btn_order = (Button) convertView.findViewById(R.id.button5);
            hoder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            hoder.grade = (TextView) convertView.findViewById(R.id.grade);
            hoder.subject = (TextView) convertView.findViewById(R.id.subject);
            hoder.tv_order_number = (TextView)convertView.findViewById(R.id.tv_order_number);
            hoder.less_number = (TextView) convertView.findViewById(R.id.order_number);
            hoder.tv_time = (TextView) convertView.findViewById(R.id.textView8);
            hoder.subject_layout = (LinearLayout) convertView.findViewById(R.id.subject_layout);
            hoder.grade_layout = (LinearLayout) convertView.findViewById(R.id.grade_layout);
            hoder.img_type = (ImageView) convertView.findViewById(R.id.img_type);
            convertView.setTag(hoder);
        }else{
            hoder = (ViewHoder) convertView.getTag();
        }

        GlideUtil.GlideDisPlayImage(context,teachers.get(position).TeacherHead,hoder.img_userhead);
        // Both strings are parsed as decimal ints, and a null or non-numeric value throws
        // NumberFormatException. "6" and "6" show btn_no, while "6" and "5" show btn_invite.
        if(Integer.parseInt(teachers.get(position).OrderCount)==Integer.parseInt(teachers.get(position).UserCount)){
            hoder.btn_order.setBackgroundResource(R.drawable.btn_no);
        }else{
            hoder.btn_order.setBackgroundResource(R.drawable.btn_invite);
        }

        hoder.tv_username.setText(teachers.get(position).TeacherName);

        // PeriodName drives the grade row and SubjectName the subject row, each passed to
        // MyViewUtil with its layout.
        MyViewUtil.IsVisbleGroup_SetText(teachers.get(position).PeriodName,hoder.grade_layout,hoder.grade);
        MyViewUtil.IsVisbleGroup_SetText(teachers.get(position).SubjectName,hoder.subject_layout,hoder.subject);

        // The counts appear as received, so UserCount "2" makes the booked line end in "2人".
        hoder.tv_order_number.setText("预约人数上限:"+teachers.get(position).OrderCount+"人");
        hoder.less_number.setText("已经预约人数:"+teachers.get(position).UserCount+"人");
        hoder.tv_time.setText("授课时间:"+teachers.get(position).TimeDesc);

        // Replaced on each bind so a recycled row reports its current position. The context must
        // be a TodayTeacher_ListActivity, or the cast throws ClassCastException when the button is
        // clicked.
        hoder.btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TodayTeacher_ListActivity) context).order(position);
            }
        });

        // Only "1", "2" and "3" set a badge; other TeacherTypeId values hide img_type.
        if("1".equals(teachers.get(position).TeacherTypeId)){
            hoder.img_type.setVisibility(View.VISIBLE);
            hoder.img_type.setBackgroundResource(R.drawable.img_grade_help);
        }else if("2".equals(teachers.get(position).TeacherTypeId)){
            hoder.img_type.setVisibility(View.VISIBLE);
            hoder.img_type.setBackgroundResource(R.drawable.img_grade_normal);
        }else if("3".equals(teachers.get(position).TeacherTypeId)){
            hoder.img_type.setVisibility(View.VISIBLE);
            hoder.img_type.setBackgroundResource(R.drawable.img_grade_famous);
        }else{
            hoder.img_type.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Holds one inflated row's child views so getView looks them up only once per row.
     */
    private class ViewHoder {

        private CircleImageView img_userhead;
        private Button btn_order;
        private TextView tv_username;
        private TextView grade;     //年级
        private TextView subject;   //科目
        private TextView tv_order_number;
        private TextView less_number;
        private TextView tv_time;
        private LinearLayout subject_layout;
        private LinearLayout grade_layout;
        private ImageView img_type; //老师等级
    }
}
