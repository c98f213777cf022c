/*
 * Lists the expert chats held in Tx_ChatActivity.CONVERSATIONS and opens one when tapped. onCreate
 * wires the views and the adapter once. Each onResume rebuilds the local conversations list from
 * the shared map, reverses it and tells the adapter to redraw. The inner adapter reads that same
 * list for its count and its rows, and a click looks up its row by the same position, so the list
 * must be refilled before notifyDataSetChanged.
 */
package com.garlaria.question.question_student.teachers.tx.tx_ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息 (the message icon of TeacherAnsQuestionActivity): the chats with experts, the last used
 * first, each with its latest message. A row opens the chat (Tx_ChatActivity).
 */
public class Tx_ConversationActivity extends BaseActivity {

    /**
     * Snapshot of the shared conversations. The adapter and the click listener both index into it,
     * so a position always matches the row on screen.
     */
    private final List<Tx_ChatActivity.Conversation> conversations = new ArrayList<Tx_ChatActivity.Conversation>();
    private ConversationAdapter adapter;
    private TextView tv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx_conversation);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ListView lv_conversation = (ListView) findViewById(R.id.lv_conversation);
        name.setText("消息");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ConversationAdapter();
        lv_conversation.setAdapter(adapter);
        lv_conversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the snapshot taken in the last onResume. The conversation's
                // identify, type, head and teacherid are what navToChat needs to reopen that chat.
                Tx_ChatActivity.Conversation c = conversations.get(position);
                Tx_ChatActivity.navToChat(Tx_ConversationActivity.this, c.identify, c.type, c.head, c.teacherid);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed each time, so a chat just used moves to the top.
        conversations.clear();
        // The copy is taken while holding the lock on Tx_ChatActivity.class, so code that changes
        // the map under the same lock cannot do so halfway through the copy.
        synchronized (Tx_ChatActivity.class) {
            conversations.addAll(Tx_ChatActivity.CONVERSATIONS.values());
        }
        // Reversing puts the entry returned last by values() at the top. With chats A then B in
        // the map, the list shows B above A.
        Collections.reverse(conversations);
        adapter.notifyDataSetChanged();
        // The empty label is shown only when there is no chat at all, and hidden again as soon as
        // one exists.
        tv_empty.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class ConversationAdapter extends BaseAdapter {
        /**
         * One formatter per adapter, used only from getView on the UI thread. It gives month-day
         * and 24-hour time with no year.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when there is none to reuse. Every field
            // below is set again, so a reused row never keeps the previous conversation's picture
            // or text.
            if (convertView == null) {
                convertView = LayoutInflater.from(Tx_ConversationActivity.this).inflate(R.layout.item_tx_conversation, parent, false);
            }
            Tx_ChatActivity.Conversation c = conversations.get(position);
            ImageView img_head = (ImageView) convertView.findViewById(R.id.img_head);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_last = (TextView) convertView.findViewById(R.id.tv_last);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            // A null or empty head URL falls back to the launcher icon. Setting the icon
            // explicitly also replaces a picture left behind by a recycled row.
            if (c.head != null && !"".equals(c.head)) {
                Glide.with(Tx_ConversationActivity.this).load(c.head).into(img_head);
            } else {
                img_head.setImageResource(R.drawable.ic_launcher);
            }
            tv_name.setText("老师 " + c.identify);
            // A conversation with no message yet (last() returns null) shows blank text and a
            // blank time instead of failing.
            Tx_ChatActivity.ChatMessage last = c.last();
            tv_last.setText(last == null ? "" : last.text);
            tv_time.setText(last == null ? "" : format.format(new Date(last.time)));
            return convertView;
        }
    }
}
