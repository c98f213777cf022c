/*
 * Shows paid products as a grid of image and price cells. The constructor works out one image size
 * from the screen width, and getView uses a tag-stored holder to reuse rows, loads each product's
 * Image through GlideUtil, writes its Price with the yuan sign, and applies the shared size to the
 * image.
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
import com.garlaria.question.question_student.entity.Products;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class VipMoneyAdapter extends BaseAdapter {

    private List<Products> list = new ArrayList<>();
    private Context context;
    private LinearLayout.LayoutParams layoutParams;

    public VipMoneyAdapter(List<Products> list, Context context) {
        this.context = context;
        this.list = list;
        // Each image is one third of the screen width minus 40 wide and one third minus 80 tall;
        // for a 1080-pixel screen that is 360 - 40 = 320 by 360 - 80 = 280. All rows share this
        // single params object.
        layoutParams = new LinearLayout.LayoutParams(Utils
                .getScreenWidth(context) / 3 - 40, Utils.getScreenWidth
                (context) / 3 - 80);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.v2_money_vip_layout, null);
            hoder.img_money_vip = (ImageView) convertView.findViewById(R.id.img_money_vip);
            hoder.tv_money_vip = (TextView) convertView.findViewById(R.id.tv_money_vip);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        GlideUtil.GlideDisPlayImage(context, list.get(position).Image, hoder.img_money_vip);
        // The price is written with the yuan sign after it, so a Price of 30 shows as "30元".
        hoder.tv_money_vip.setText(list.get(position).Price + "元");
        // The size is set again on every bind, so recycled cells also get the computed dimensions.
        hoder.img_money_vip.setLayoutParams(layoutParams);
        return convertView;
    }

    class ViewHoder {
        private ImageView img_money_vip;
        private TextView tv_money_vip;
    }
}
