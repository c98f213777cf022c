/*
 * Shows a list of image sources in a grid, loading each through GlideUtil into a square cell about
 * a third of the screen wide.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.Utils;

import java.util.List;

/**
 * 网格图片适配器
 */
public class GridImg_Adapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public GridImg_Adapter(Context context, List<String> list) {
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
        ViewHoder hoder;
        if (convertView == null) {
            hoder = new ViewHoder();
            // The holder is stored in the view's tag so a recycled cell skips inflation and the id
            // lookup.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tusu_img_layout, null);
            hoder.img_tusu = (ImageView) convertView.findViewById(R.id.img_tusu);

            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }


        // Each image becomes a square one third of the screen width minus 40 pixels. On a
        // 1080-pixel-wide screen that is 360 - 40 = 320 by 320. The size is recomputed on every
        // bind.
        layoutParams = new LinearLayout.LayoutParams(Utils.getScreenWidth(context) / 3 - 40, Utils.getScreenWidth(context) / 3 - 40);
        hoder.img_tusu.setLayoutParams(layoutParams);


        // The string at this position is handed to GlideUtil as the image source for this cell.
        GlideUtil.GlideDisPlayImage(context, list.get(position), hoder.img_tusu);




        return convertView;
    }

    /**
     * Holds only the most recently built params; it is overwritten on each getView and carries no
     * per-row state.
     */
    private LinearLayout.LayoutParams layoutParams;

    private class ViewHoder {
        private ImageView img_tusu;
    }


}
