/*
 * Splash advertising screen that shows a locally stored image chosen by saved preferences, counts
 * down the display time on a skip label, and then opens V2MainActivity. The countdown timer, the
 * delayed handler runnable and the skip label all lead to openMain, and so does a tap on the
 * image. The mCancelled flag lets only the first of these callers navigate. Tapping the image also
 * opens the saved link in a viewer app.
 */
package com.garlaria.question.question_student.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.v2ui.V2MainActivity;

import java.io.File;

/**
 * 开屏广告页面
 */
public class ApActivity extends BaseActivity {
    private static int ALLTIME = 6000;
    private ImageView img_page;
    private TextView tv_page;
    private MyCountDownTimer mc;
    private boolean mCancelled = false;
    private Handler handler = new Handler();
    private Cookie cookie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap);
        cookie = new Cookie(this);
        init();
    }

    private void init() {
        img_page = (ImageView) findViewById(R.id.img_page);
        tv_page = (TextView) findViewById(R.id.tv_page);
        // Display time in milliseconds is the saved second count plus one. With the default
        // ap_Times of 1 this gives (1+1)*1000 = 2000 ms, which replaces the static 6000 before
        // both the timer and the delayed runnable read it.
        ALLTIME = (cookie.getShare().getInt("ap_Times", 1) + 1) * 1000;
        getOnePic(cookie.getShare().getString("ap_Id", ""));
        mc = new MyCountDownTimer(ALLTIME, 1000);
        mc.start();
        tv_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openMain();
            }
        }, ALLTIME);
        img_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickComfirm();
            }
        });
    }

    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 1999 ms left shows as 跳过(1s).
            tv_page.setText("跳过(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            tv_page.setText("正在跳转");
        }
    }

    private void onClickComfirm() {
        // The main screen is started before the link intent, so navigation happens even when no
        // URL is saved or no app can open it.
        openMain();
        String viewUrl = cookie.getShare().getString("ap_Urls", "");
        if(!"".equals(viewUrl)){
            Intent intent = new Intent();
            intent.setData(Uri.parse(viewUrl));
            intent.setAction(Intent.ACTION_VIEW);
            try {
                startActivity(intent); //启动浏览器
            } catch (ActivityNotFoundException e) {
                // No installed app handles this link; the main screen is already open.
            }
        }
    }

    private void openMain() {
        // This guard makes later calls from the timer, the delayed runnable or repeated taps do
        // nothing once the first navigation has happened.
        if (!mCancelled) {
            mCancelled = true;
            mc.cancel();
            startActivity(new Intent(this, V2MainActivity.class));
            finish();
        }
    }

    private void getOnePic(String filePath) {
        // The image is read from a file named by the saved ap_Id plus .jpg, under a fixed storage
        // directory.
        File file = new File("/mnt/sdcard/" + filePath + ".jpg");
        Glide.with(this).load(file).into(img_page);
    }
}
