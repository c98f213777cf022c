package com.garlaria.question.question_student.ui;

import android.os.Bundle;

/**
 * A web page under a title bar, in the app's web page screen. Callers pass "Url" (the page, already
 * signed with uid, timestamp and tk) and "Name" (the title): the activity page of the home screen
 * (活动详情) and the points rules of IntegrationActivity (积分说明).
 */
public class TvBarActivity extends WebDisplayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("context", getIntent().getStringExtra("Url"));
        getIntent().putExtra("title", getIntent().getStringExtra("Name"));
        super.onCreate(savedInstanceState);
    }
}
