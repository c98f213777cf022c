/*
 * Shows a plain list of strings, one TextView per row, inflated from item_halfscreen. Recycled
 * rows reuse the holder kept in the view's tag.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaria.question.question_student.R;

import java.util.List;

public class HalfScreenAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public HalfScreenAdapter(Context context, List<String> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        if (convertView == null) {
            // Inflation happens only when there is no view to recycle. With a null parent, layout
            // params from the row's root attributes are not applied by the inflater.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_halfscreen, null);
            hoder = new ViewHoder();
            hoder.tv_halfscreenname = (TextView) convertView.findViewById(R.id.tv_halfscreenname);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        // The string at this position is shown as is, with no formatting.
        hoder.tv_halfscreenname.setText(list.get(position));
        return convertView;
    }

    private class ViewHoder {
        private TextView tv_halfscreenname;
    }


}
