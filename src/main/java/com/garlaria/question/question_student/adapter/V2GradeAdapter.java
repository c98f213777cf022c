/*
 * Shows a list of Grade entries as buttons and marks the selected ones. getView inflates a row
 * only when there is no recycled view, keeps its Button in a holder stored in the view's tag, and
 * then sets the background and label from the Grade at that position.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.Grade;

import java.util.ArrayList;
import java.util.List;

public class V2GradeAdapter extends BaseAdapter {

    private List<Grade> list = new ArrayList<>();
    Context context;

    public V2GradeAdapter(List<Grade> list, Context context) {
        super();
        this.list = list;
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder = null;

        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grade_layout, null);
            hoder.btn_grade = (Button) convertView.findViewById(R.id.btn_grade);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        // The background is set in both branches, so a recycled button drops the selected look of
        // its last grade; flag true gives the selected frame and false the unselected one.
        if (list.get(position).flag) {
            hoder.btn_grade.setBackgroundResource(R.drawable.img_nianji_kuang_xuanz);
        } else {
            hoder.btn_grade.setBackgroundResource(R.drawable.img_nianji_kuangweixuan);
        }
        // The button's label is the Grade's value field.
        hoder.btn_grade.setText(list.get(position).value);
        return convertView;
    }

    class ViewHoder {
        private Button btn_grade;
    }

}
