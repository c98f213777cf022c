/*
 * Shows a fixed question-details screen with a title and back button. It registers itself with the
 * application object and binds its views with xUtils annotations. Both clickable views go through
 * one annotated method.
 */
package com.garlaria.question.question_student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.umeng.analytics.MobclickAgent;

public class QuestionDetailsActivity extends BaseActivity {


    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.rl_buttom2)
    private RelativeLayout rl_buttom2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_details);
        MyAppLication myAppLication= (MyAppLication) getApplication();
        myAppLication.addActivity(this);
        // Must run after setContentView. The annotated fields stay null until it runs, and the
        // title and back-button setup below uses them.
        ViewUtils.inject(this);
        name.setText("***的问题");
        img_back.setVisibility(View.VISIBLE);
    }
    /**
     * Handles both annotated ids. Back finishes this screen. rl_buttom2 opens
     * QuestionAnsweringActivity and leaves this screen in the back stack.
     */
    @OnClick({R.id.img_back,R.id.rl_buttom2})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_buttom2:
                startActivity(new Intent(QuestionDetailsActivity.this, QuestionAnsweringActivity.class));
                break;
            default:
                break;
        }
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
