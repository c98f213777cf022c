package com.garlaria.question.question_student.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.util.MySelfToast;

/**
 * 直播课堂: plays a live / synchronous course. The course screens (V2FindFragment,
 * MoreCourseActivity, CourseDetailActivity) enrol through /Student/FDWCourse/GoForAndroid and pass
 * the H5Url it returns as the "Url" extra; the course platform's H5 player runs in this WebView.
 */
public class TV_Activity extends BaseActivity {

    private WebView wb_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while a lesson plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_tv);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        wb_content = (WebView) findViewById(R.id.wb_content);
        name.setText("直播课堂");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings settings = wb_content.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        wb_content.setWebChromeClient(new WebChromeClient());
        wb_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        String url = getIntent().getStringExtra("Url");
        if (url == null || "".equals(url) || "null".equals(url)) {
            MySelfToast.showMsg(this, "课堂地址为空");
        } else {
            wb_content.loadUrl(url);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wb_content != null) {
            wb_content.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wb_content != null) {
            wb_content.onResume();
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
