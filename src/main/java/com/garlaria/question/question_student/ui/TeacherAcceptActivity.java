/*
 * Shows a teacher's booking message from the intent extras. When the message names a booking, a
 * button opens that booking's details.
 */
package com.garlaria.question.question_student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;

/**
 * A teacher's message about a booking (MessageListActivity, message types 101, 102, 103, 121 and
 * 122). Extras: "context" (the message text), "Type" and "id" (TypeAboutId, the booking the message
 * is about). The button opens that booking in MyReservationDetailActivity.
 */
public class TeacherAcceptActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_accept);
        final String context = getIntent().getStringExtra("context");
        final String id = getIntent().getStringExtra("id");
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        TextView tv_type = (TextView) findViewById(R.id.tv_type);
        TextView tv_context = (TextView) findViewById(R.id.tv_context);
        Button btn_detail = (Button) findViewById(R.id.btn_detail);
        // The title and the type label are fixed text; the Type extra is not read here.
        name.setText("预约消息");
        tv_type.setText("来自老师的预约消息");
        // A missing context extra shows an empty message.
        tv_context.setText(context == null ? "" : context);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Null, empty, 0 and the text null all mean the message points to no booking, so the
        // button is hidden. An id of 57 keeps the button and passes 57 on.
        if (id == null || "".equals(id) || "0".equals(id) || "null".equals(id)) {
            btn_detail.setVisibility(View.GONE);
        } else {
            btn_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TeacherAcceptActivity.this, MyReservationDetailActivity.class);
                    // The id is passed on unchanged, under the same id key.
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            });
        }
    }
}
