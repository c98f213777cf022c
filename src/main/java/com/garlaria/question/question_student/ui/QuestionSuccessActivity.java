/*
 * Confirms that a question was sent, with a fixed title and message. The back button closes the
 * screen. button6 opens MyQuestionActivity and then closes this screen, so pressing back from the
 * question list does not return here. It extends AppCompatActivity directly and only reports Umeng
 * session events.
 */
package com.garlaria.question.question_student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.umeng.analytics.MobclickAgent;

/**
 *
 *问题发送成功
 */
public class QuestionSuccessActivity extends AppCompatActivity {

    private ImageView img_back;
    private TextView name;
    private Button button6;
    private TextView textView12;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_success);
        initView();
    }

    public void initView(){
        // View lookups depend on the layout set just before in onCreate.
        button6= (Button) findViewById(R.id.button6);
        name= (TextView) findViewById(R.id.name);
        img_back= (ImageView) findViewById(R.id.img_back);
        textView12= (TextView) findViewById(R.id.textView12);
        name.setText("提问发送");
        textView12.setText("问题已发送，请耐心等待");
        img_back.setVisibility(View.VISIBLE);
        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(QuestionSuccessActivity.this, MyQuestionActivity.class);
                startActivity(intent);
                // Finishing after starting the list removes the confirmation from the back stack.
                finish();
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
