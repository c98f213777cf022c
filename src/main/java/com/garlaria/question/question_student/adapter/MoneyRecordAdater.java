/*
 * Binds a list of MoneyRecord entries to list rows. Each row is inflated once, and its child views
 * are cached in a holder stored as the view's tag. On every bind, the record's ListType picks
 * either the header block or the plain block. A divider is tinted from a four-colour cycle keyed
 * on position. Both blocks' text fields are filled from the same record, so whichever block is
 * visible shows the fee, the time and, in the plain block, the product name.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.MoneyRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录
 */

public class MoneyRecordAdater extends BaseAdapter {
    /**
     * The constructor overwrites this empty list, so the list passed there is the one every method
     * reads by position.
     */
    private List<MoneyRecord> moneyRecords = new ArrayList<>();
    private Context context;

    public MoneyRecordAdater(Context context, List<MoneyRecord> moneyRecords) {
        this.context = context;
        this.moneyRecords = moneyRecords;
    }

    @Override
    public int getCount() {
        return moneyRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return moneyRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so an item's id changes whenever rows before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        // Children are looked up only when the list has no recycled row to offer; later binds
        // fetch the cached holder from the tag instead of searching the hierarchy again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_money_record_layout, null);
            hoder = new ViewHoder();
            hoder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            hoder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            hoder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            hoder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            hoder.tv_allmoney=(TextView)convertView.findViewById(R.id.tv_allmoney);
            hoder.rel_head=(RelativeLayout)convertView.findViewById(R.id.rel_head);
            hoder.lin_public=(LinearLayout)convertView.findViewById(R.id.lin_public);
            hoder.v_line = convertView.findViewById(R.id.v_line);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        // A ListType of 1 shows rel_head and hides lin_public, and any other value does the
        // reverse. Both branches set both visibilities because a recycled row keeps whatever the
        // previous record left.
        if(moneyRecords.get(position).ListType == 1){
            hoder.rel_head.setVisibility(View.VISIBLE);
            hoder.lin_public.setVisibility(View.GONE);
        }else {
            hoder.rel_head.setVisibility(View.GONE);
            hoder.lin_public.setVisibility(View.VISIBLE);
        }
        // The tint depends on position, not on the record: position 0 gives dingdan01, 3 gives
        // dingdan02, 2 gives dingdan03, and 1 or 5 (5 % 4 = 1) gives dingdan04.
        int index = position % 4;
        if(index == 0){
            hoder.v_line.setBackgroundColor(context.getResources().getColor(R.color.dingdan01));
        }else if(index == 3){
            hoder.v_line.setBackgroundColor(context.getResources().getColor(R.color.dingdan02));
        }else if(index == 2){
            hoder.v_line.setBackgroundColor(context.getResources().getColor(R.color.dingdan03));
        }else {
            hoder.v_line.setBackgroundColor(context.getResources().getColor(R.color.dingdan04));
        }
        // Both the header and plain fields are written whichever block is visible, so a later
        // switch of ListType never shows stale text.
        hoder.tv_allmoney.setText("消费:￥"+moneyRecords.get(position).TotalFee);
        hoder.tv_date.setText(moneyRecords.get(position).CreateTime);
        hoder.tv_money.setText("￥"+moneyRecords.get(position).TotalFee);
        hoder.tv_time.setText(moneyRecords.get(position).CreateTime);
        hoder.tv_title.setText(moneyRecords.get(position).ProductName);

        return convertView;
    }

    /**
     * Caches the row's children so getView can rebind a recycled row without calling findViewById.
     */
    class ViewHoder{
        private TextView tv_money,tv_time,tv_title,tv_date,tv_allmoney;
        private RelativeLayout rel_head;
        private LinearLayout lin_public;
        private View v_line;
    }
}
