/*
 * Shows XueShi items as rows with a background image and a purchase count. getView inflates a row
 * only when there is no recycled view, keeps the image and text views in a holder stored in the
 * tag, and then loads the item's Image through GlideUtil and writes its BuyCount.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.XueShi;
import com.garlaria.question.question_student.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class XueshiAdapter extends BaseAdapter {

    private List<XueShi> list = new ArrayList<>();
    private Context context;

    public XueshiAdapter(List<XueShi> list, Context context) {
        this.context = context;
        this.list = list;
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
        // A null convertView means a new row; otherwise the holder comes back from the tag and the
        // findViewById lookups are skipped.
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_time_layout, null);
            hoder.img_for_back = (ImageView) convertView.findViewById(R.id.img_for_back);
            hoder.tv_buy_count = (TextView) convertView.findViewById(R.id.tv_buy_count);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        GlideUtil.GlideDisPlayImage(context, list.get(position).Image, hoder.img_for_back);
        // BuyCount is placed inside the purchase text, so a count of 5 shows as "已有5人购买".
        hoder.tv_buy_count.setText("已有" + list.get(position).BuyCount + "人购买");
        return convertView;
    }

    class ViewHoder {
        private ImageView img_for_back;
        private TextView tv_buy_count;
    }
}
