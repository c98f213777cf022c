package com.garlaria.question.question_student.v3ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Question_MD5;

/**
 * 操作教程: the tutorial video page (the 操作教程 item of the My tab).
 * The caller passes nothing; the page is served by the app's server under /Html/Tutorial and is signed
 * like the other web pages of the app (uid, timestamp, tk, PhoneType=1).
 */
public class VideoWebViewActivity extends BaseActivity {

    private WebView wb_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_web);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        wb_content = (WebView) findViewById(R.id.wb_content);
        name.setText("操作教程");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wb_content.getSettings().setJavaScriptEnabled(true);
        wb_content.getSettings().setDomStorageEnabled(true);
        wb_content.getSettings().setMediaPlaybackRequiresUserGesture(false);
        wb_content.setWebChromeClient(new WebChromeClient());
        wb_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        Cookie cookie = Cookie.getInstance(this);
        String uid = cookie.getShare().getString("UserId", "");
        long timestamp = System.currentTimeMillis();
        String url = HostUrlUtil.getInstance().getUrl(cookie) + "/Html/Tutorial?uid=" + uid + "&timestamp=" + timestamp
                + "&tk=" + Question_MD5.MD5Encode(uid + timestamp) + "&PhoneType=1";
        wb_content.loadUrl(url);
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
