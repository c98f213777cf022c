/*
 * Lists the grade groups of a PeriodBase, each shown as a title above a nested MyGridView of Grade
 * cells drawn by Grid_Adapter. A tap on a cell reports the group index and the cell index to the
 * hosting TodayTeacher_ListActivity through getGradeKey. The context must therefore be that
 * activity. Rows reuse a tagged holder so recycled views skip the inflate and lookups.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.MyGridView;
import com.garlaria.question.question_student.entity.PeriodBase;
import com.garlaria.question.question_student.ui.TodayTeacher_ListActivity;

public class Grade_Grid_Adapter extends BaseAdapter {

    private Context context;
    PeriodBase periodBase_entity;

    public Grade_Grid_Adapter(Context context, PeriodBase periodBase) {
        this.context = context;
        this.periodBase_entity = periodBase;
    }


    @Override
    public int getCount() {
        // One row per group in periodBase_entity.list, not per grade.
        return periodBase_entity.list.size();
    }

    @Override
    public Object getItem(int position) {
        return periodBase_entity.list.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_grade_layout, null);
            hoder.grade_name = (TextView) convertView.findViewById(R.id.grade_name);
            hoder.myGridView = (MyGridView) convertView.findViewById(R.id.grade);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        hoder.grade_name.setText(periodBase_entity.list.get(position).name);
        // A fresh Grid_Adapter is built on every bind, so the inner grid draws each Grade's
        // current flag. After the activity changes flags, it must refresh this adapter for the new
        // state to show.
        hoder.myGridView.setAdapter(new Grid_Adapter(context, periodBase_entity.list.get(position).list));
        // position is the outer group index and position1 the inner cell index. For example,
        // tapping the third cell of the second group calls getGradeKey(1, 2). The listener is
        // replaced on each bind, so a recycled row reports its current group.
        hoder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                ((TodayTeacher_ListActivity) context).getGradeKey(position, position1);
            }


        });
        return convertView;
    }

    private class ViewHoder {
        private TextView grade_name;
        private MyGridView myGridView;

    }

}
