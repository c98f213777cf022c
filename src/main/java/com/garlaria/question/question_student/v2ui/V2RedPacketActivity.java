/*
 * Shows one image loaded through GlideUtil from the string in the "context" extra. A button that
 * would open V2CardActivity is set up but hidden immediately, so the image is all the screen
 * shows.
 */
package com.garlaria.question.question_student.v2ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.GlideUtil;

public class V2RedPacketActivity extends BaseActivity {
    private ImageView img_contentsEx;
    private Button btn_to_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_red_packet);
        img_contentsEx = (ImageView) findViewById(R.id.img_contentsEx);
        GlideUtil.GlideDisPlayImage(this, getIntent().getStringExtra("context"), img_contentsEx);
        btn_to_card=(Button)findViewById(R.id.btn_to_card);
        // A view set to GONE takes no clicks, so the listener below has an effect only if the
        // button is made visible again.
        btn_to_card.setVisibility(View.GONE);//去除按钮
        btn_to_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startActivity(new Intent(V2RedPacketActivity.this,V2CardActivity.class));
            }
        });
    }
}
