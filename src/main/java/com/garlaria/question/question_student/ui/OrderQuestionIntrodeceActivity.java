/*
 * Static help screen for the booking form. It has a title bar with a back arrow and five fixed,
 * numbered steps: choosing grade, subject and teacher, what happens after submitting, the booking
 * coupons used, and where bookings are tracked.
 */
package com.garlaria.question.question_student.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;

/**
 * 预约说明: explains the booking form of OrderQuestionActivity (the link under its title).
 */
public class OrderQuestionIntrodeceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_question_introduce);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        TextView tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        name.setText("预约说明");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The steps are joined with newlines in one TextView, so adding a step means adding a line
        // here.
        tv_introduce.setText("1. 选择年级和科目，写下要问的问题，可以附一张图片。\n"
                + "2. 选择老师和老师的答疑时间段。\n"
                + "3. 提交后预约会发给老师，老师确认或拒绝后您会收到消息通知。\n"
                + "4. 预约老师将自动消耗预约券，所需张数在预约页面显示。\n"
                + "5. 在\u201c我的预约\u201d中可以查看预约进度、取消未确认的预约，答疑结束后可以为老师评分。");
    }
}
