package com.garlaria.question.question_student.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.util.MySelfToast;

/**
 * A web page under a title bar. Callers pass "Url" (the page, already signed with uid, timestamp
 * and tk) and "Name" (the title): the activity page of the home screen (活动详情) and the points
 * rules of IntegrationActivity (积分说明).
 */
public class TvBarActivity extends BaseActivity {

    private WebView wb_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_bar);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        wb_content = (WebView) findViewById(R.id.wb_content);
        String title = getIntent().getStringExtra("Name");
        name.setText(title == null ? "" : title);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wb_content.getSettings().setJavaScriptEnabled(true);
        wb_content.getSettings().setDomStorageEnabled(true);
        wb_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        String url = getIntent().getStringExtra("Url");
        if (url == null || "".equals(url)) {
            MySelfToast.showMsg(this, "链接地址为空");
        } else {
            wb_content.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (wb_content != null && wb_content.canGoBack()) {
            wb_content.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (wb_content != null) {
            wb_content.destroy();
        }
        super.onDestroy();
    }
}
