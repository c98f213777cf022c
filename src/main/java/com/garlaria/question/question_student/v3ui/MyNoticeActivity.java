/*
 * Shows a notice dialog-style screen with two texts taken from its launch intent.
 * startMyNoticeActivity builds that intent. Tapping the third text opens the given URL, either
 * through a browser chooser or in WebViewNoticeActivity depending on the isPdf extra, and the
 * close icon finishes the screen.
 */
package com.garlaria.question.question_student.v3ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.utils.L;
import com.garlaria.question.question_student.R;

public class MyNoticeActivity extends FragmentActivity {

    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.rl_mid)
    RelativeLayout rlMid;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notice);
        ButterKnife.bind(this);
        // Eight leading spaces indent the first line of each paragraph.
        tv1.setText("        " + getIntent().getStringExtra("tv1"));
        tv2.setText("        " + getIntent().getStringExtra("tv2"));
    }


    /**
     * Puts the four extras that onCreate and onViewClicked read back: tv1, tv2, url and isPdf.
     */
    public static void startMyNoticeActivity(Context act, String resultstr, String resultstr1,String resultstr2, Boolean resultstr3) {
        Intent intent = new Intent(act, MyNoticeActivity.class);
        intent.putExtra("tv1", resultstr);
        intent.putExtra("tv2", resultstr1);
        intent.putExtra("url", resultstr2);
        intent.putExtra("isPdf", resultstr3);
        act.startActivity(intent);
    }

    @OnClick({R.id.img_close, R.id.tv_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_3:
                // If the isPdf extra is missing, the default of true sends the URL to the external
                // browser.
                if (getIntent().getBooleanExtra("isPdf",true)){
                    openBrowser(MyNoticeActivity.this,getIntent().getStringExtra("url"));
                }else{
                    WebViewNoticeActivity.startWebViewNoticeActivity(MyNoticeActivity.this, getIntent().getStringExtra("url"));
                }
                break;
        }
    }
    /**
     * Builds an ACTION_VIEW intent for the URL and opens it through a chooser titled with a prompt
     * to pick a browser, but only when some activity can handle it. Otherwise it shows a short
     * toast.
     */
    public static void openBrowser(Context mContext, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // resolveActivity returns null when no installed app handles the URL, and that case goes
        // to the toast instead of startActivity.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            ComponentName componentName = intent.resolveActivity(mContext.getPackageManager());
            L.d("componentName = " + componentName.getClassName());
            mContext.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(mContext.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }
}
