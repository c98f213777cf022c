/*
 * Binds Teacher search results to rows of item_teacher_course_list_layout, the same layout the
 * course lists use. It follows the same pattern: inflate once, cache the holder in the tag, then
 * rebind every field on each call. A tap on a row's button calls SearchTeacherActivity.order with
 * that row's position. Unlike the course lists, it fills the grade row from GradeName, labels the
 * time as today's teaching time and never touches a grade badge view.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.entity.Teacher;
import com.garlaria.question.question_student.ui.SearchTeacherActivity;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MyViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 老师搜索结果列表Adapter
 */

public class MyTeacherSearchAdapter extends BaseAdapter {
    private List<Teacher> teachers = new ArrayList<Teacher>();
    private Context context;

    /**
     * Keeps the caller's list reference, not a copy, so edits by the caller show after
     * notifyDataSetChanged.
     */
    public MyTeacherSearchAdapter(Context context, List<Teacher> teachers) {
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
        // The position is used as the id, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHoder hoder;
        // Inflate and cache lookups only for a new row; a recycled row brings its holder in the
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
            convertView.setTag(hoder);
        }else{
            hoder = (ViewHoder) convertView.getTag();
        }

        GlideUtil.GlideDisPlayImage(context,teachers.get(position).TeacherHead,hoder.img_userhead);
        // Both counts are parsed with Integer.parseInt, so a null or non-numeric value throws
        // NumberFormatException. For example, "4" and "4" show btn_no, while "4" and "2" show
        // btn_invite.
        if(Integer.parseInt(teachers.get(position).OrderCount)==Integer.parseInt(teachers.get(position).UserCount)){
            hoder.btn_order.setBackgroundResource(R.drawable.btn_no);
        }else{
            hoder.btn_order.setBackgroundResource(R.drawable.btn_invite);
        }

        hoder.tv_username.setText(teachers.get(position).TeacherName);

        // GradeName, not PeriodName, feeds the grade row here.
        MyViewUtil.IsVisbleGroup_SetText(teachers.get(position).GradeName,hoder.grade_layout,hoder.grade);
        MyViewUtil.IsVisbleGroup_SetText(teachers.get(position).SubjectName,hoder.subject_layout,hoder.subject);

        hoder.tv_order_number.setText("预约人数上限:"+teachers.get(position).OrderCount+"人");
        hoder.less_number.setText("已经预约人数:"+teachers.get(position).UserCount+"人");
        hoder.tv_time.setText("今日授课时间:"+teachers.get(position).TimeDesc);

        // The listener is replaced on each bind so a recycled button reports this row's position.
        // The context must be a SearchTeacherActivity or the cast throws ClassCastException on
        // click.
        hoder.btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SearchTeacherActivity) context).order(position);
            }
        });
        return convertView;
    }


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
    }
}
