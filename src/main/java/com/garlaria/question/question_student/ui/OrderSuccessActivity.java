/*
 * Confirmation page shown after a booking. The back arrow and the back button both just close it.
 * The other button opens MyReservationActivity and then closes this page, so returning from the
 * booking list skips it.
 */
package com.garlaria.question.question_student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;

/**
 * 预约成功: shown by OrderQuestionActivity after /Student/OrderQuestion/Create succeeded (the
 * booking form has already closed). "查看我的预约" opens the booking list.
 */
public class OrderSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        Button btn_my_order = (Button) findViewById(R.id.btn_my_order);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        name.setText("预约成功");
        // One listener is shared by the two close controls, which keeps their behaviour identical.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        img_back.setOnClickListener(close);
        btn_back.setOnClickListener(close);
        btn_my_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderSuccessActivity.this, MyReservationActivity.class));
                // Calling finish after startActivity removes this page from the back stack, so
                // pressing back in the booking list does not land here again.
                finish();
            }
        });
    }
}
