package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.Subject;

import java.util.List;

/**
 * “我的提问”科目筛选弹窗：每行一个科目名（Subject.value）。行号即 list 的下标。
 */
public class SubjectGetAdapter extends BaseAdapter {

    private final Context context;
    private final List<Subject> list;

    public SubjectGetAdapter(List<Subject> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_subject, parent, false);
        }
        TextView tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
        Object value = list.get(position).value;
        tv_subject.setText(value == null ? "" : String.valueOf(value));
        return convertView;
    }
}
