package com.garlaria.question.question_student.v3ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.MySelfToast;

/**
 * 通知详情: shows an important notice's web page (its WebUrl) inside the app. MyNoticeActivity
 * opens it through startWebViewNoticeActivity; file notices (PDF) go to the browser instead.
 */
public class WebViewNoticeActivity extends BaseActivity {

    private WebView wb_content;

    public static void startWebViewNoticeActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewNoticeActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_notice);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        wb_content = (WebView) findViewById(R.id.wb_content);
        name.setText("通知详情");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wb_content.getSettings().setJavaScriptEnabled(true);
        wb_content.getSettings().setDomStorageEnabled(true);
        wb_content.getSettings().setBuiltInZoomControls(true);
        wb_content.getSettings().setDisplayZoomControls(false);
        wb_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url == null || "".equals(url) || "null".equals(url)) {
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
