/*
 * Displays the details of a completed payment from intent extras, and both the back image and the
 * confirm button close it. pay_for_type 0 picks the first payment-method label and any other value
 * picks the second. result works the same way and chooses which arrival message is shown.
 */
package com.garlaria.question.question_student.v2ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.ui.BaseActivity;

/**
 * 说明:支付结果
 */
public class V2PayForSuccessActivity extends BaseActivity{
    private TextView name;
    private ImageView img_back;
    private TextView tv_pay_for_name;
    private TextView tv_pay_for_time;
    private TextView tv_pay_for_money;
    private TextView tv_pay_for_type;
    private Button btn_pay_for_commit;
    private String pay_for_name="";
    private String pay_for_time="";
    /**
     * Both ints default to 0 when the extra is missing, which selects the first text in setData.
     */
    private int pay_for_type=0;
    private int result=0;
    private  String pay_for_money="";
    private Intent intent_data=null;
    private TextView tv_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_pay_for);
        // Extras are read before initView and setData, which use them. getStringExtra returns null
        // for a missing key, and string concatenation then prints "null".
        intent_data=getIntent();
        pay_for_name=intent_data.getStringExtra("pay_for_name");
        pay_for_time=intent_data.getStringExtra("pay_for_time");
        pay_for_money=intent_data.getStringExtra("pay_for_money");
        pay_for_type=intent_data.getIntExtra("pay_for_type",0);
        result=intent_data.getIntExtra("result",0);

        initView();
        // Must follow initView, because it writes into the views found there.
        setData();
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_pay_for_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name.setText("支付结果");
        img_back.setVisibility(View.VISIBLE);
    }

    private void setData() {
        tv_pay_for_name.setText("本次充值:"+pay_for_name);
        tv_pay_for_time.setText("交易时间:"+pay_for_time);
        tv_pay_for_money.setText("消费金额:"+pay_for_money);
        // Example: pay_for_type 1, or any other non-zero value, shows the second label.
        if(pay_for_type==0)
            tv_pay_for_type.setText("支付方式:支付宝支付");
        else
            tv_pay_for_type.setText("支付方式:微信支付");
        if(result==0){
            tv_result.setText("卡券将在24小时内到账");
        }else{
            tv_result.setText("学时将在24小时内到账");

        }
    }

    private void initView() {

        tv_pay_for_name=(TextView)findViewById(R.id.tv_pay_for_name);
        tv_pay_for_time=(TextView)findViewById(R.id.tv_pay_for_time);
        tv_pay_for_money=(TextView)findViewById(R.id.tv_pay_for_money);
        tv_pay_for_type=(TextView)findViewById(R.id.tv_pay_for_type);
        name = (TextView) findViewById(R.id.name);
        img_back = (ImageView) findViewById(R.id.img_back);
        btn_pay_for_commit=(Button)findViewById(R.id.btn_pay_for_commit);
        tv_result=(TextView)findViewById(R.id.tv_result);
    }
}
