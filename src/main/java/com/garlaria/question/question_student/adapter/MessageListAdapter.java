/*
 * Shows NewMsg messages as swipeable rows whose hidden menu deletes the message. generateView
 * builds or reuses the row and wires its swipe, tap, double-tap and menu listeners. fillValues
 * then writes the message's category icon and label, unread dot, time and text. Tapping the menu
 * closes the row and asks the hosting MessageListActivity to delete by the message's Id and
 * position, so the context must be that activity. A tap or double-tap on an open row closes it and
 * refreshes the list.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.swipe.BaseSwipeAdapter;
import com.garlaria.question.question_student.common.view.swipe.SimpleSwipeListener;
import com.garlaria.question.question_student.common.view.swipe.SwipeLayout;
import com.garlaria.question.question_student.entity.NewMsg;
import com.garlaria.question.question_student.ui.MessageListActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseSwipeAdapter {
    /**
     * The constructor replaces this with the caller's list, kept by reference, so changes made by
     * the activity show after notifyDataSetChanged.
     */
    private List<NewMsg> teachers = new ArrayList<NewMsg>();
    private Context context;

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Tells BaseSwipeAdapter which view in each row is the SwipeLayout; it is the same id for
        // every position.
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, View convertView, ViewGroup parent) {
        final ViewHoder hoder;
        View view;
        // On first use the row is inflated and its swipe layout and menu are cached in a holder in
        // the view's tag; later binds reuse them.
        if (convertView == null) {
            hoder = new ViewHoder();
            view = LayoutInflater.from(context).inflate(R.layout.item_message, null);
            hoder.swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            hoder.ll_menu = (LinearLayout) view.findViewById(R.id.ll_menu);
            view.setTag(hoder);
        } else {
            view = convertView;
            hoder = (ViewHoder) view.getTag();
        }

        SimpleSwipeListener simpleSwipeListener = new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        };


        // addSwipeListener adds to the layout's listeners rather than replacing them. The listener
        // added here has an empty onOpen.
        hoder.swipeLayout.addSwipeListener(simpleSwipeListener);
        hoder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
                // Only an open row reacts; a double-tap on a closed row does nothing.
                if (hoder.swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                    hoder.swipeLayout.close();
                    notifyDataSetChanged();
                }
            }
        });
        hoder.swipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the open state to standard output before acting on it.
                System.out.println(hoder.swipeLayout.getOpenStatus() == SwipeLayout.Status.Open);
                if (hoder.swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                    hoder.swipeLayout.close();
                    notifyDataSetChanged();
                }
            }
        });
        // position comes from this generateView call, and deleteMsg receives that index with the
        // message's Id. The row is closed first so it does not stay open.
        hoder.ll_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hoder.swipeLayout.close();
                ((MessageListActivity) context).deleteMsg(teachers.get(position).Id, position);
            }
        });

        // The menu is fixed at 200 raw pixels wide, not density-independent units, and the full
        // row height, overriding the layout's own size.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, FrameLayout.LayoutParams.MATCH_PARENT);
        hoder.ll_menu.setLayoutParams(params);

        return view;
    }

    @Override
    public void fillValues(int position, View convertView) {
        RelativeLayout lin_iv_bottom = (RelativeLayout) convertView.findViewById(R.id.lin_iv_bottom);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_state = (TextView) convertView.findViewById(R.id.tv_state);
        ImageView red_img = (ImageView) convertView.findViewById(R.id.red_img);

        // Type codes 101 to 103 and 121 to 123 get the picture-and-text icon with 预约消息. Codes 200
        // and 201 get the same icon with 提问消息. Any other code, null included, falls to the system
        // icon with 系统消息. Comparing against the literal keeps a null Type from throwing.
        if ("101".equals(teachers.get(position).Type) || "102".equals(teachers.get(position).Type)||"121".equals(teachers.get(position).Type)||"122".equals(teachers.get(position).Type)||"123".equals(teachers.get(position).Type)||"103".equals(teachers.get(position).Type)) {
            lin_iv_bottom.setBackgroundResource(R.drawable.img_xiaoxi_tuwen);
            tv_name.setText("预约消息");
        } else if ("200".equals(teachers.get(position).Type) || "201".equals(teachers.get(position).Type)) {
            lin_iv_bottom.setBackgroundResource(R.drawable.img_xiaoxi_tuwen);
            tv_name.setText("提问消息");
        } else {
            lin_iv_bottom.setBackgroundResource(R.drawable.img_xiaoxi_xitong);
            tv_name.setText("系统消息");
        }

        // Only an IsRead of "1" hides the red dot. Any other value, null included, shows the
        // message as unread.
        if ("1".equals(teachers.get(position).IsRead)) {
            red_img.setVisibility(View.GONE);
        } else {
            red_img.setVisibility(View.VISIBLE);
        }

        // CreateTime is shown exactly as stored, with no date formatting.
        tv_time.setText(teachers.get(position).CreateTime);

        tv_state.setText(teachers.get(position).Contents);

    }

    /**
     * The context must be MessageListActivity, because the delete menu casts it to call deleteMsg.
     */
    public MessageListAdapter(Context context, List<NewMsg> teachers) {
        this.context = context;
        this.teachers = teachers;
    }

    @Override
    public int getCount() {
        return teachers.size();
    }

    @Override
    public Object getItem(int position) {
        return teachers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    private class ViewHoder {
        public SwipeLayout swipeLayout;
        public LinearLayout ll_menu;


    }
}
