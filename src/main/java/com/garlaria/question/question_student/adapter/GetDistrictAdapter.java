/*
 * Renders District rows by name, colouring selected ones and drawing a divider under every row but
 * the last.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.District;

import java.util.List;

public class GetDistrictAdapter extends CommonAdapter<District> {

    private Context context;
    private List<District> mDatas;


    public GetDistrictAdapter(List<District> datas, Context context, int layoutId) {
        super(datas, context, layoutId);
        this.context = context;
        this.mDatas = datas;
    }




    @Override
    public void convert(ViewHolder holder, District city, int position) {

        TextView tv_d = (TextView) holder.getView(R.id.tv_d);
        View v_d = holder.getView(R.id.v_d);
        tv_d.setText(city.Name);
        // Selected districts use city_t_color text and others city_r_color, so recycled rows
        // always get a colour.
        if (city.isSelected) {
            tv_d.setTextColor(context.getResources().getColor(R.color.city_t_color));
        } else {
            tv_d.setTextColor(context.getResources().getColor(R.color.city_r_color));
        }
        // For 4 districts, position 3 hides the divider and positions 0 to 2 show it. mDatas is
        // the same list handed to the superclass.
        if (position == mDatas.size() - 1) {
            v_d.setVisibility(View.GONE);
        } else {
            v_d.setVisibility(View.VISIBLE);
        }


    }


}
