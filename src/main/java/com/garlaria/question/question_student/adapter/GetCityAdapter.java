/*
 * Renders City rows by name, highlighting the row whose isSelected flag is set.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.City;

import java.util.List;

public class GetCityAdapter extends CommonAdapter<City> {

    private Context context;
    private List<City> mDatas;


    public GetCityAdapter(List<City> datas, Context context, int layoutId) {
        super(datas, context, layoutId);
        this.context = context;
        this.mDatas = datas;
    }




    @Override
    public void convert(ViewHolder holder, City city, int position) {

        TextView tv_city = (TextView) holder.getView(R.id.tv_city);
        View v_city = holder.getView(R.id.v_city);
        RelativeLayout rl_city = (RelativeLayout) holder.getView(R.id.rl_city);
        tv_city.setText(city.Name);
        // A selected city shows the v_city marker, city_t_color text and a white background. Any
        // other city hides the marker and uses city_color on city_bg. Both branches set all three
        // attributes, because a recycled row otherwise keeps the previous item's look.
        if (city.isSelected) {
            v_city.setVisibility(View.VISIBLE);
            tv_city.setTextColor(context.getResources().getColor(R.color.city_t_color));
            rl_city.setBackgroundResource(R.color.white);
        } else {
            v_city.setVisibility(View.GONE);
            tv_city.setTextColor(context.getResources().getColor(R.color.city_color));
            rl_city.setBackgroundResource(R.color.city_bg);
        }

    }


}
