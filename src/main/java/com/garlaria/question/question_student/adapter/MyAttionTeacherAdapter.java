/*
 * Lists the teachers the user follows, one CollectionTeacher per row, using a holder cached in
 * each row's tag. Each bind loads the teacher's head image and name and passes subject and grade
 * to MyViewUtil with their layouts. It then shows one of three type badges, or hides the badge,
 * based on TeacherTypeId.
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
import com.garlaria.question.question_student.entity.CollectionTeacher;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MyViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的老师
 */
public class MyAttionTeacherAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument; all reads go to that caller-owned list.
     */
    private List<CollectionTeacher> teachers = new ArrayList<>();
    private Context context;

    public MyAttionTeacherAdapter(Context context, List<CollectionTeacher> teachers) {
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
        // The id equals the position and shifts when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        // A new row is inflated and its children cached only when nothing is being recycled;
        // otherwise the holder comes back from the tag.
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_concerned_teacher, null);
            hoder.iv_bottom = (CircleImageView) convertView.findViewById(R.id.iv_bottom);
            hoder.tv_name = convertView.findViewById(R.id.tv_name);
            hoder.grade = convertView.findViewById(R.id.grade);
            hoder.subject = convertView.findViewById(R.id.subject);
            hoder.img_icon = convertView.findViewById(R.id.img_icon);
            hoder.grade_layout = convertView.findViewById(R.id.grade_layout);
            hoder.subject_layout = convertView.findViewById(R.id.subject_layout);
            hoder.img_type=convertView.findViewById(R.id.img_type);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        // The image is reloaded on every bind so a reused row does not keep the previous teacher's
        // head.
        GlideUtil.GlideDisPlayImage(context,teachers.get(position).TeacherUserHead,hoder.iv_bottom);
        hoder.tv_name.setText(teachers.get(position).TeacherUserName);
        MyViewUtil.IsVisbleGroup_SetText(teachers.get(position).SubjectName, hoder.subject_layout, hoder.subject);
        MyViewUtil.IsVisbleGroup_SetText(teachers.get(position).GradeName, hoder.grade_layout, hoder.grade);
        // For TeacherTypeId, "1", "2" and "3" map to the help, normal and famous badges. Anything
        // else, null included, hides the badge. Every branch sets visibility explicitly because
        // rows are recycled.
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
     * Caches the child views of one inflated row.
     */
    private class ViewHoder {
        private TextView tv_name, grade,subject;
        private CircleImageView iv_bottom;
        private LinearLayout subject_layout,grade_layout;
        private ImageView img_icon,img_type;

    }
}
