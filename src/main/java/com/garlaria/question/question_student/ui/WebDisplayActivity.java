/*
 * Shows a web page in a Tencent SDK WebView under a title bar. The URL comes from the intent's
 * "context" extra and the bar text from its "title" extra. ButterKnife binds the header views, the
 * WebView is looked up by id, and the back arrow finishes the activity.
 */
package com.garlaria.question.question_student.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garlaria.question.question_student.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebDisplayActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.tv_stitle)
    TextView tvStitle;
    @BindView(R.id.title_top)
    LinearLayout titleTop;

    private WebView wb_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_activiey);
        ButterKnife.bind(this);


        wb_content = (WebView) this.findViewById(R.id.wb_content);
        String strResult = getIntent().getStringExtra("context");
        name.setVisibility(View.VISIBLE);
        name.setText(getIntent().getStringExtra("title"));
        // JavaScript and zoom are set right after the load call; pinch zoom is on while the
        // on-screen zoom buttons stay hidden.
        wb_content.loadUrl(strResult);
        wb_content.getSettings().setJavaScriptEnabled(true);
        wb_content.getSettings().setBuiltInZoomControls(true);// 显示放大缩小 controler
        wb_content.getSettings().setDisplayZoomControls(false);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //WebViewClient强制在当前 WebView 中加载 url
        wb_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the activity's own teardown runs.
        wb_content.destroy();
        super.onDestroy();
    }
}
