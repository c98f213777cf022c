/*
 * Shows booked (pending) questions, one OrderQuestion per row. A holder of child views is stored
 * in each row's tag so recycled rows are only rebound. Each bind sets the teacher's head image and
 * name, the subject and grade through MyViewUtil, and the booking time and online time with fixed
 * prefixes. A badge for TeacherTypeId "1" to "3" is shown, and any other value hides it.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.entity.OrderQuestion;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MyViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约的问题
 */
public class MyOrdingQuestionAdapter extends BaseAdapter {
    /**
     * Overwritten by the constructor, so the adapter always reads the caller's list.
     */
    private List<OrderQuestion> teachers = new ArrayList<>();
    private Context context;

    public MyOrdingQuestionAdapter(Context context, List<OrderQuestion> teachers) {
        this.context = context;
        this.teachers = teachers;
    }

    @Override
    public int getCount() {
        return teachers.size();
    }

    @Override
    public Object getItem(int position) {
        return teachers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, which changes when items before it change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        // The lookups run only for freshly inflated rows; the holder set as the tag lets later
        // binds skip them.
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ording_layout, null);
            hoder.img_userhead = convertView.findViewById(R.id.user_head);
            hoder.tv_username = convertView.findViewById(R.id.username);
            hoder.order_time = convertView.findViewById(R.id.order_time);
            hoder.subject = convertView.findViewById(R.id.subject);
            hoder.grade = convertView.findViewById(R.id.grade);
            hoder.teacher_online_time = convertView.findViewById(R.id.teacher_online_time);
            hoder.subject_layout = convertView.findViewById(R.id.subject_layout);
            hoder.grade_layout = convertView.findViewById(R.id.grade_layout);
            hoder.img_type = convertView.findViewById(R.id.img_type);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        // The image is reloaded on each bind so recycled rows show the current teacher.
        GlideUtil.GlideDisPlayImage(context,teachers.get(position).TeacherHead,hoder.img_userhead);
        hoder.tv_username.setText(teachers.get(position).TeacherName);
        MyViewUtil.IsVisbleGroup_SetText(teachers.get(position).SubjectName, hoder.subject_layout, hoder.subject);
        MyViewUtil.IsVisbleGroup_SetText(teachers.get(position).GradeName, hoder.grade_layout, hoder.grade);
        // Concatenation turns a null time field into the text "null" after the label.
        hoder.order_time.setText("预约时间 : "+teachers.get(position).CourseBeginTimeStr);
        hoder.teacher_online_time.setText("教师在线时间 : "+teachers.get(position).CourseTimeInfo);
        // The literal-first equals makes a null TeacherTypeId fall to the hidden case. Each branch
        // sets visibility so a badge from a previous row never lingers.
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
     * Holds the cached children of one row.
     */
    private class ViewHoder {
        private TextView tv_username, order_time,subject,grade,teacher_online_time;
        private CircleImageView img_userhead;
        private LinearLayout subject_layout,grade_layout;
        private ImageView img_type;

    }
}
