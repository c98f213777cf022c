package com.garlaria.question.question_student.v3ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garlaria.question.question_student.ui.WebDisplayActivity;

/**
 * 通知详情: shows an important notice's web page (its WebUrl) in the app's web page screen.
 * MyNoticeActivity opens it through startWebViewNoticeActivity; file notices (PDF) go to the browser.
 */
public class WebViewNoticeActivity extends WebDisplayActivity {

    public static void startWebViewNoticeActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewNoticeActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("context", getIntent().getStringExtra("url"));
        getIntent().putExtra("title", "通知详情");
        super.onCreate(savedInstanceState);
    }
}
