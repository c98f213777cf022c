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
 * 资讯详情: shows one news article of V2NewsFragment. The "url" extra is the article's PathUrl.
 */
public class News_Activity extends BaseActivity {

    private WebView wb_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_web);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        wb_content = (WebView) findViewById(R.id.wb_content);
        name.setText("资讯详情");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wb_content.getSettings().setJavaScriptEnabled(true);
        wb_content.getSettings().setDomStorageEnabled(true);
        // Links inside the article open in this WebView, not in a browser.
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
