/*
 * Shows a list passed in the "listvalue" extra as a half-screen picker and reports the chosen row
 * to the caller as the result code. Tapping a row, the blank top area, the cancel area or pressing
 * back all finish with a slide-down exit animation, and only a row tap sets a result.
 */
package com.garlaria.question.question_student.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.HalfScreenAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 半屏的界面
 */
public class HalfActivity extends Activity {
    private ListView iv_half_screenlist;//列表数据
    private LinearLayout ly_cancel;//包括取消显示
    private LinearLayout cancle_half_ac;//未拉拽取消


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_half);
        ((MyAppLication) getApplication()).addActivity(this);
        iv_half_screenlist = (ListView) findViewById(R.id.iv_half_screenlist);
        ly_cancel = (LinearLayout) findViewById(R.id.ly_cancel);
        cancle_half_ac = (LinearLayout) findViewById(R.id.cancle_half_ac);
        // Without the list there is nothing to pick, so the screen closes at once.
        List list = (List) getIntent().getSerializableExtra("listvalue");
        if (list != null) {
            iv_half_screenlist.setAdapter(new HalfScreenAdapter(HalfActivity.this, list));
            iv_half_screenlist
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView,
                                                int position, long id) {
                            // The result code is the row position plus one, so the first row gives
                            // 1 and the third gives 3. This keeps 0 free for a plain cancel, which
                            // leaves the default cancelled result.
                            setResult(position + 1);
                            finish();
                            overridePendingTransition(R.anim.push_bottom_out, 0);
                        }
                    });
        } else {
            finish();
        }

        ly_cancel.setOnClickListener(new View.OnClickListener() {//顶部空白处取消
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_bottom_out, 0);
            }
        });
        cancle_half_ac.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_bottom_out, 0);

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_bottom_out, 0);
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports page start and stop to Umeng analytics.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
