/*
 * Shows the about screen: a title bar with a back arrow, the installed version read from the
 * package manager, and a fixed description that starts with the app's name from resources.
 */
package com.garlaria.question.question_student.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;

/**
 * 关于我们 (settings): the app's name, its installed version and what the app offers.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        TextView tv_about = (TextView) findViewById(R.id.tv_about);
        name.setText("关于我们");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The version stays empty if the package lookup fails, so the label still shows just the V
        // prefix.
        String version = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // versionName can be null when the manifest sets none. This guard keeps the label from
        // reading Vnull.
        tv_version.setText("版本号：V" + (version == null ? "" : version));
        tv_about.setText(getString(R.string.app_name)
                + "是一款面向中小学生的答疑学习应用：拍照、语音或文字提问，由老师解答；"
                + "在线白板实时辅导；题库与知识收藏；同步直播课堂；名师一对一预约（师者解惑）。");
    }
}
