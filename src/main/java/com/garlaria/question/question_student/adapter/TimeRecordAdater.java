/*
 * Feeds a list of TimeRecord entries into a swipeable list, where each row can slide open to show
 * a delete menu. generateView builds a row's view once and attaches its swipe and click handlers,
 * and fillValues writes one record's text and images into that view. Tapping or double-tapping a
 * row that is open closes it and refreshes the list. Tapping the menu closes the row and passes
 * the record to the hosting V2TimeRecordActivity to delete. Rows whose ListType is 1 show a header
 * and hide the delete menu.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.TouchRelativeLayout;
import com.garlaria.question.question_student.common.view.swipe.BaseSwipeAdapter;
import com.garlaria.question.question_student.common.view.swipe.SimpleSwipeListener;
import com.garlaria.question.question_student.common.view.swipe.SwipeLayout;
import com.garlaria.question.question_student.entity.TimeRecord;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.v2ui.V2TimeRecordActivity;

import java.util.ArrayList;
import java.util.List;

public class TimeRecordAdater extends BaseSwipeAdapter {

    /**
     * The empty list is replaced by the constructor argument, which is stored as is, so changes
     * the caller makes to that list show up after notifyDataSetChanged; a null list would make
     * getCount throw.
     */
    private List<TimeRecord> moneyRecords = new ArrayList<>();
    private Context context;

    public TimeRecordAdater(Context context, List<TimeRecord> list) {
        this.context = context;
        this.moneyRecords = list;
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
        return position;
    }

    /**
     * Every row uses the same SwipeLayout id, so all rows share one layout shape.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, View convertView, ViewGroup parent) {
        ViewHoder hoder = null;
        // The layout is inflated only for a new row, and its holder is kept in the view's tag so a
        // recycled row skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_time_record_layout, null);

            hoder = new ViewHoder();
            hoder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe);
            hoder.ll_menu = (LinearLayout) convertView.findViewById(R.id.ll_menu);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        hoder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {

            }
        });

        final ViewHoder viewHoder = hoder;

        // A double tap only acts when the row is fully open: it closes the row and refreshes the
        // adapter so the list redraws; a closed row ignores it.
        hoder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
                if (viewHoder.swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                    viewHoder.swipeLayout.close();
                    TimeRecordAdater.this.notifyDataSetChanged();
                }
            }
        });

        // A single tap on the row follows the same rule as a double tap, closing the row only when
        // its status is Open.
        hoder.swipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(viewHoder.swipeLayout.getOpenStatus()
                        == SwipeLayout.Status.Open);
                if (viewHoder.swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                    viewHoder.swipeLayout.close();
                    TimeRecordAdater.this.notifyDataSetChanged();
                }
            }
        });


        // The menu closes the row first and then casts the context to V2TimeRecordActivity, so the
        // adapter must be built with that activity. It passes the record's Id and the position
        // captured for this call.
        hoder.ll_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHoder.swipeLayout.close();
                V2TimeRecordActivity activity = (V2TimeRecordActivity) context;
                activity.deleteMsg(moneyRecords.get(position).Id, position);
            }
        });

        // The menu is fixed at 200 pixels wide, in raw pixels rather than density units, and fills
        // the row's height.
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(200,
                ViewGroup.LayoutParams.MATCH_PARENT);
        hoder.ll_menu.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

        return convertView;
    }

    @Override
    public void fillValues(int position, View convertView) {

        TextView name = (TextView) convertView.findViewById(R.id.tv_title);

        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
        TouchRelativeLayout rel_head = (TouchRelativeLayout) convertView.findViewById(R.id.rel_head);
        LinearLayout lin_public = (LinearLayout) convertView.findViewById(R.id.lin_public);
        TextView createTime = (TextView) convertView.findViewById(R.id.tv_date);
        TextView balance = (TextView) convertView.findViewById(R.id.tv_allmoney);

        LinearLayout menu = (LinearLayout) convertView.findViewById(R.id.ll_menu);
        ImageView img_head = (ImageView) convertView.findViewById(R.id.img_head);
        ImageView img_icon = (ImageView) convertView.findViewById(R.id.img_icon);

        // Both branches set all three views, so a recycled row never keeps the visibility of the
        // record it showed before. ListType 1 shows the header and hides the menu, and any other
        // value does the reverse.
        if (moneyRecords.get(position).ListType == 1) {
            rel_head.setVisibility(View.VISIBLE);
            lin_public.setVisibility(View.GONE);
            menu.setVisibility(View.GONE);
        } else {
            rel_head.setVisibility(View.GONE);
            lin_public.setVisibility(View.VISIBLE);
            menu.setVisibility(View.VISIBLE);
        }

        // GlideUtil loads the teacher head and the icon from the record's fields into the two
        // image views.
        GlideUtil.GlideDisPlayImage(context, moneyRecords.get(position).TeacherHead,
                img_head);
        GlideUtil.GlideDisPlayImage(context, moneyRecords.get(position).Icon,
                img_icon);

        createTime.setText(moneyRecords.get(position).CreateTime);
        tv_money.setText(moneyRecords.get(position).UsingDesc);
        tv_time.setText(moneyRecords.get(position).UsingDate);
        name.setText(moneyRecords.get(position).Name);
    }

    class ViewHoder {
        public SwipeLayout swipeLayout;
        public LinearLayout ll_menu;
    }
}
