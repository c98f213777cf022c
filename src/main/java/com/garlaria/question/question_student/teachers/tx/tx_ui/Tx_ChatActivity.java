/*
 * Runs a text chat screen over conversations kept in a static map that lasts as long as the
 * process. navToChat packs the account, the type name, head and teacher id into Intent extras.
 * onCreate rejects a missing account, turns the type name back into an enum, and fetches or
 * creates the Conversation through conversation(), which also moves it to the end of
 * CONVERSATIONS. Sending a message appends a ChatMessage under the same class lock that
 * conversation() uses, then refreshes the ListView, whose adapter reads the shared message list
 * directly. Because the map is static, reopening the chat with the same account shows the earlier
 * messages.
 */
package com.garlaria.question.question_student.teachers.tx.tx_ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.MySelfToast;
import com.tencent.imsdk.TIMConversationType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 聊天: a one-to-one chat with an expert (联系老师 in MyTeacherActivity and YouTProgressTwoActivity),
 * opened with navToChat(context, the teacher's IM account, C2C, head, teacher id).
 * The Tencent IM link of this build (its stand-in) signs in but carries no messages, so the
 * conversations live in this process (CONVERSATIONS, newest first in Tx_ConversationActivity):
 * what the student sends is listed here and in the conversation list.
 */
public class Tx_ChatActivity extends BaseActivity {

    /** One conversation with one teacher. */
    public static class Conversation {
        /**
         * identify is the map key and never changes. type is fixed when the conversation is
         * created, so opening it again with another type reuses the stored one.
         */
        public final String identify;
        public final TIMConversationType type;
        /**
         * head and teacherid start empty and are overwritten in onCreate only by non-null extras,
         * so a value from an earlier open survives a launch that passes null.
         */
        public String head = "";
        public String teacherid = "";
        /**
         * Appended at the end under the Tx_ChatActivity class lock, so the list runs oldest first.
         */
        public final List<ChatMessage> messages = new ArrayList<ChatMessage>();

        /**
         * Package-private, so code outside this package gets conversations only from
         * conversation(), which keeps one entry per account in the map.
         */
        Conversation(String identify, TIMConversationType type) {
            this.identify = identify;
            this.type = type;
        }

        /**
         * Returns the newest message, or null when the conversation has none yet, so callers must
         * handle null before reading the text or time.
         */
        public ChatMessage last() {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** One message: its text, the time it was sent, and whether the student sent it. */
    public static class ChatMessage {
        public final String text;
        public final long time;
        /**
         * Every message added on this screen sets this to true. The adapter prefixes "我：" when it
         * is true and "老师：" otherwise.
         */
        public final boolean self;

        ChatMessage(String text, long time, boolean self) {
            this.text = text;
            this.time = time;
            this.self = self;
        }
    }

    /** The conversations of this process by IM account, in the order they were last used. */
    public static final Map<String, Conversation> CONVERSATIONS = new LinkedHashMap<String, Conversation>();

    private Conversation conversation;
    private MessageAdapter adapter;
    private EditText edt_msg;

    /**
     * Opens the chat with identify (the teacher's IM account).
     */
    public static void navToChat(Context context, String identify, TIMConversationType type, String head, String teacherid) {
        Intent intent = new Intent(context, Tx_ChatActivity.class);
        intent.putExtra("identify", identify);
        // A null type is sent as the name of C2C, so onCreate always finds a valid enum name when
        // started through this method.
        intent.putExtra("type", type == null ? TIMConversationType.C2C.name() : type.name());
        intent.putExtra("head", head);
        intent.putExtra("teacherid", teacherid);
        context.startActivity(intent);
    }

    static synchronized Conversation conversation(String identify, TIMConversationType type) {
        // Uses remove rather than get because putting an existing key back into a LinkedHashMap
        // keeps its old slot; only a key that was removed goes to the end.
        Conversation c = CONVERSATIONS.remove(identify);
        // A new Conversation takes the given type, while an existing one keeps its own.
        if (c == null) {
            c = new Conversation(identify, type);
        }
        // Re-inserted, so the last used conversation is last in the map.
        CONVERSATIONS.put(identify, c);
        return c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx_chat);
        String identify = getIntent().getStringExtra("identify");
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        ListView lv_chat = (ListView) findViewById(R.id.lv_chat);
        edt_msg = (EditText) findViewById(R.id.edt_msg);
        Button btn_send = (Button) findViewById(R.id.btn_send);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An empty string, null and the text "null" all count as no account. The return stops
        // onCreate after finish(), so no conversation is created or reordered for them.
        if (identify == null || "".equals(identify) || "null".equals(identify)) {
            MySelfToast.showMsg(this, "老师暂未开通聊天");
            finish();
            return;
        }
        TIMConversationType type;
        // getStringExtra returns null when the extra is absent, and valueOf throws on null as it
        // does on an unknown name. Both cases are caught and fall back to C2C.
        try {
            type = TIMConversationType.valueOf(getIntent().getStringExtra("type"));
        } catch (Exception e) {
            type = TIMConversationType.C2C;
        }
        conversation = conversation(identify, type);
        String head = getIntent().getStringExtra("head");
        String teacherid = getIntent().getStringExtra("teacherid");
        // Only non-null extras overwrite the stored values, so what an earlier open set is kept.
        if (head != null) {
            conversation.head = head;
        }
        if (teacherid != null) {
            conversation.teacherid = teacherid;
        }
        name.setText("与老师聊天");
        adapter = new MessageAdapter();
        lv_chat.setAdapter(adapter);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so "  hi  " is stored as "hi", and input made only of spaces
                // becomes empty and is dropped by the next check.
                String text = edt_msg.getText().toString().trim();
                if ("".equals(text)) {
                    return;
                }
                // Takes the same monitor as conversation(), because this ArrayList is shared
                // through the static map.
                synchronized (Tx_ChatActivity.class) {
                    conversation.messages.add(new ChatMessage(text, System.currentTimeMillis(), true));
                }
                edt_msg.setText("");
                // The adapter reads the list live, so notifying it is enough for the new row to
                // appear.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class MessageAdapter extends BaseAdapter {
        /**
         * The pattern gives month-day hour:minute with no year. One formatter serves the whole
         * adapter and is used only from getView.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return conversation.messages.size();
        }

        @Override
        public Object getItem(int position) {
            return conversation.messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id. Messages are only appended, never removed, so each
            // message keeps its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. Both TextViews are set on every call, so no text from an earlier
            // row is left behind.
            if (convertView == null) {
                convertView = LayoutInflater.from(Tx_ChatActivity.this).inflate(R.layout.item_tx_chat, parent, false);
            }
            ChatMessage message = conversation.messages.get(position);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
            tv_time.setText(format.format(new Date(message.time)));
            tv_msg.setText((message.self ? "我：" : "老师：") + message.text);
            return convertView;
        }
    }
}
