/*
 * Shows one system message: a fixed title, the text from the context extra, and a back arrow that
 * closes the screen.
 */
package com.garlaria.question.question_student.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;

/**
 * 系统消息: a message of MessageListActivity that no other screen handles. The "context" extra is
 * the message text.
 */
public class TeacherSystemActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_system);
        String context = getIntent().getStringExtra("context");
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        TextView tv_context = (TextView) findViewById(R.id.tv_context);
        name.setText("系统消息");
        // A message sent without the context extra shows an empty body.
        tv_context.setText(context == null ? "" : context);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
