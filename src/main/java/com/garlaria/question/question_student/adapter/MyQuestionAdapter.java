/*
 * Shows the user's own questions as list rows, with child views cached in a tag holder. Each bind
 * hides the divider line and loads or clears the question image. It sets the subject through
 * MyViewUtil, maps QuestionState to one of three status labels, and shows the knowledge label only
 * when KnowledgeName holds real text. It also fills the time and info text.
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
import com.garlaria.question.question_student.entity.Question;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MyViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问题
 */
public class MyQuestionAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument; every method indexes that list.
     */
    private List<Question> teachers = new ArrayList<>();
    private Context context;

    public MyQuestionAdapter(Context context, List<Question> teachers) {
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
        // The id is the position and is not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        // Only new rows are inflated and searched; the holder in the tag serves recycled ones.
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_question, null);
            hoder.grade = convertView.findViewById(R.id.grade);
            hoder.img_content = (ImageView) convertView.findViewById(R.id.img);
            hoder.subject = convertView.findViewById(R.id.subject);
            hoder.state = convertView.findViewById(R.id.tv_1_3);
            hoder.time = convertView.findViewById(R.id.tv_2_2);
            hoder.subject_layout = convertView.findViewById(R.id.subject_layout);
            hoder.grade_layout = convertView.findViewById(R.id.tv_1_1);
            hoder.tv_label=(TextView)convertView.findViewById(R.id.tv_label);
            hoder.info=(TextView)convertView.findViewById(R.id.info);
            hoder.line=convertView.findViewById(R.id.line);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        // The divider is hidden on every row, every time.
        hoder.line.setVisibility(View.GONE);
        // An empty Images string clears the drawable so a recycled row does not keep another
        // question's picture. A null value is not equal to "" and so goes to the loader.
        if(!"".equals(teachers.get(position).Images)){
            GlideUtil.GlideDisPlayImage(context, teachers.get(position).Images, hoder.img_content);
        }else{
            hoder.img_content.setImageDrawable(null);
        }
        MyViewUtil.IsVisbleGroup_SetText(teachers.get(position).SubjectText, hoder.subject_layout, hoder.subject);
        // "1" shows the published label and "2" the accepted label. Every other value, null
        // included, shows the answered label.
        if("1".equals(teachers.get(position).QuestionState)){
            hoder.state.setText("已发布");
        }else if("2".equals(teachers.get(position).QuestionState)){
            hoder.state.setText("已受理");
        }else{
            hoder.state.setText("已回答");
        }
        // An empty name or the literal text "null" hides the label. Any other value, including a
        // real null, goes to the visible branch.
        if("".equals(teachers.get(position).KnowledgeName) || "null".equals(teachers.get(position).KnowledgeName)){
            hoder.tv_label.setVisibility(View.GONE);
        }else {
            hoder.tv_label.setVisibility(View.VISIBLE);
            hoder.tv_label.setText(teachers.get(position).KnowledgeName);
        }

        hoder.time.setText(teachers.get(position).CreateTime);
        hoder.info.setText(teachers.get(position).Info);
        return convertView;
    }

    private class ViewHoder {
        private TextView grade, subject, state, time,tv_label,info;
        private LinearLayout grade_layout, subject_layout;
        private ImageView img_content;
        private View line;

    }
}
