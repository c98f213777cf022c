/*
 * Shows one expert topic taken from the launching intent, together with the expert's name, honor,
 * introduction and photo, a fixed five-step description of an appointment, and an order button.
 * The button sends the same extras plus Flag 1 on to YouTProgressTwoActivity. Every string extra
 * passes through text, so missing or "null" values become empty strings. If the topic is absent,
 * its views keep their layout text and the button refuses to continue.
 */
package com.garlaria.question.question_student.teachers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.teachers.entity.ThemeDeatail;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.MySelfToast;

/**
 * 话题详情: one topic (theme) of an expert, tapped in YouTeacherDetailActivity, with the steps an
 * appointment goes through. Extras: "themebean" (ThemeDeatail.AppendDataBean.ThemesBean),
 * "Introduce", "UserId", "Head", "Name", "Honor" (the expert). 立即预约 starts the appointment
 * for this topic in YouTProgressTwoActivity, as ChooseThemeActivity does (Flag 1).
 */
public class YouTProcessActivity extends BaseActivity {

    /**
     * Null when the intent carries no "themebean" extra; both onCreate and the order button check
     * for that.
     */
    private ThemeDeatail.AppendDataBean.ThemesBean themesBean;
    /**
     * Never null after onCreate because each value goes through text; an empty Head means no image
     * is loaded.
     */
    private String Introduce = "", Head = "", Name = "", Honor = "";
    /**
     * Defaults to 0 when the extra is missing, and is forwarded unchanged.
     */
    private int UserId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tprocess);
        Intent intent = getIntent();
        themesBean = (ThemeDeatail.AppendDataBean.ThemesBean) intent.getSerializableExtra("themebean");
        Introduce = text(intent.getStringExtra("Introduce"));
        UserId = intent.getIntExtra("UserId", 0);
        Head = text(intent.getStringExtra("Head"));
        Name = text(intent.getStringExtra("Name"));
        Honor = text(intent.getStringExtra("Honor"));

        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        TextView tv_theme_title = (TextView) findViewById(R.id.tv_theme_title);
        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        TextView tv_times = (TextView) findViewById(R.id.tv_times);
        ImageView img_head = (ImageView) findViewById(R.id.img_head);
        TextView tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        TextView tv_honor = (TextView) findViewById(R.id.tv_honor);
        TextView tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        TextView tv_process = (TextView) findViewById(R.id.tv_process);
        Button btn_order = (Button) findViewById(R.id.btn_order);
        name.setText("话题详情");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without a topic the title, price and count views keep whatever the layout gives them.
        if (themesBean != null) {
            tv_theme_title.setText(text(themesBean.getTitle()));
            // The price is concatenated as is, so a price of 50 shows "￥50/次".
            tv_price.setText("￥" + themesBean.getPrice() + "/次");
            tv_times.setText(themesBean.getNormalSucessCount() + "次约过");
        }
        tv_teacher_name.setText(Name);
        tv_honor.setText(Honor);
        tv_introduce.setText(Introduce);
        // Glide is called only for a non-empty address; otherwise img_head keeps its layout image.
        if (!"".equals(Head)) {
            Glide.with(this).load(Head).into(img_head);
        }
        tv_process.setText("1. 预约：写下您的问题，可附图片，提交预约\n"
                + "2. 教师确认：老师确认是否接受预约\n"
                + "3. 付款：老师确认后按话题价格付款\n"
                + "4. 辅导：与老师在线沟通，完成一对一辅导\n"
                + "5. 评价：辅导结束后为老师评价");
        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops here with a message instead of opening the next screen without a topic.
                if (themesBean == null) {
                    MySelfToast.showMsg(YouTProcessActivity.this, "话题信息有误");
                    return;
                }
                // Forwards the cleaned values, so the next screen receives "" rather than null for
                // missing strings; Flag 1 travels with the rest.
                startActivity(new Intent(YouTProcessActivity.this, YouTProgressTwoActivity.class)
                        .putExtra("themebean", themesBean)
                        .putExtra("Introduce", Introduce).putExtra("UserId", UserId)
                        .putExtra("Head", Head).putExtra("Name", Name).putExtra("Honor", Honor)
                        .putExtra("Flag", 1));
            }
        });
    }

    /**
     * Maps null and the literal text "null" to "", so text("null") and text(null) both return ""
     * and any other value is returned unchanged.
     */
    private static String text(String s) {
        return s == null || "null".equals(s) ? "" : s;
    }
}
