package com.garlaria.question.question_student.ui;

import android.os.Bundle;

/**
 * 资讯详情: shows one news article of V2NewsFragment in the app's web page screen. The "url" extra is
 * the article's PathUrl.
 */
public class News_Activity extends WebDisplayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("context", getIntent().getStringExtra("url"));
        getIntent().putExtra("title", "资讯详情");
        super.onCreate(savedInstanceState);
    }
}
