/*
 * Binds each OrderQuestion in a caller-owned list to one row of the item_my_reservation layout. A
 * row is inflated only when no recycled view is offered; its child views are then looked up once,
 * cached in a ViewHoder and stored as the view's tag. After that, getView rewrites every shown
 * field from the item at that position: teacher head image, name, subject, course start text,
 * course time text, state, creation time, a grade badge and a knowledge label. Rows are reused, so
 * each visibility is set on both branches and no value from an earlier item survives into a new
 * bind.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.entity.OrderQuestion;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MyViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 我的预约Adapter
 */

public class MyRecordQuestionAdapter extends BaseAdapter {
    /**
     * The initial empty list is replaced in the constructor, so the adapter reads the list the
     * caller passed.
     */
    private List<OrderQuestion> teachers = new ArrayList<OrderQuestion>();
    private Context context;

    /**
     * Keeps the caller's list reference rather than a copy, so the caller edits that list and then
     * calls notifyDataSetChanged; a null list makes getCount throw NullPointerException.
     */
    public MyRecordQuestionAdapter(Context context, List<OrderQuestion> teachers) {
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
        // The row id is just the position, so an id does not follow its item when the list is
        // reordered or items are removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHoder hoder;
        // First use of a row: inflate the layout and look up its children once, so later binds of
        // this recycled view skip every findViewById call.
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_reservation,null);
            hoder.img_userhead = (CircleImageView) convertView.findViewById(R.id.iv_bottom);
            hoder.tv_username = (TextView) convertView.findViewById(R.id.tv_name);
            hoder.order_time = (TextView) convertView.findViewById(R.id.tv_state);
            hoder.tv_grade = (TextView) convertView.findViewById(R.id.subject);
            hoder.teacher_online_time = (TextView)convertView.findViewById(R.id.tv_time);
            hoder.create_time = (TextView) convertView.findViewById(R.id.create_time);
            hoder.state = (TextView) convertView.findViewById(R.id.state);
            hoder.subject_layout = (LinearLayout) convertView.findViewById(R.id.subject_layout);
            hoder.img_type = (ImageView) convertView.findViewById(R.id.img_type);
            hoder.rl_label = (RelativeLayout) convertView.findViewById(R.id.rl_label);
            hoder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            convertView.setTag(hoder);
        }else{
            hoder = (ViewHoder) convertView.getTag();
        }

        // Hands the context, the item's TeacherHead value and the round head view to GlideUtil to
        // show the teacher's picture.
        GlideUtil.GlideDisPlayImage(context,teachers.get(position).TeacherHead,hoder.img_userhead);

        MyViewUtil.IsVisbleGroup_SetText(teachers.get(position).SubjectName,hoder.subject_layout,hoder.tv_grade);

        hoder.tv_username.setText(teachers.get(position).TeacherName);

        hoder.tv_grade.setText(teachers.get(position).SubjectName);
        hoder.order_time.setText(teachers.get(position).CourseBeginTimeStr);

        hoder.teacher_online_time.setText(teachers.get(position).CourseTimeInfo);

        hoder.state.setText(teachers.get(position).StatesName);

        hoder.create_time.setText(teachers.get(position).CreateTimeStr);

        // TeacherTypeId is compared as text. "1", "2" and "3" each pick a grade badge and make
        // img_type visible. Any other value, including null, hides img_type with GONE.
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

        // A KnowledgeName that is the empty string or the four-letter text "null" hides the whole
        // label block. A Java null matches neither check and takes the visible branch. For
        // example, "" gives GONE, while "Fractions" gives VISIBLE with that text in tv_label.
        if("".equals(teachers.get(position).KnowledgeName)||"null".equals(teachers.get(position).KnowledgeName)){
            hoder.rl_label.setVisibility(View.GONE);
        }else{
            hoder.rl_label.setVisibility(View.VISIBLE);
            hoder.tv_label.setText(teachers.get(position).KnowledgeName);
        }

        return convertView;
    }


    /**
     * Holds one inflated row's child views, so findViewById runs once per row rather than on every
     * bind.
     */
    private class ViewHoder {

        private CircleImageView img_userhead;
        private TextView tv_username;
        private TextView order_time;    //课程开始时间
        private TextView tv_grade;
        private TextView teacher_online_time;    //老师课程时间
        private TextView state;//状态
        private TextView create_time;   //创建时间
        private LinearLayout subject_layout;
        private ImageView img_type; //老师等级

        private RelativeLayout rl_label;//标签
        private TextView tv_label;//知识点


    }
}
