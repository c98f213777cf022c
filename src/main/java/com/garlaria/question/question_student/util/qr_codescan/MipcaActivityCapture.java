package com.garlaria.question.question_student.util.qr_codescan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.ui.WebDisplayActivity;
import com.garlaria.question.question_student.util.MySelfToast;

/**
 * 扫一扫 (the scan icon of the home tab; v1 MainActivity). There is no camera decoder here: the
 * scanned text is what a scanning device (or a test) hands over in the "result" extra, or what the
 * user types into the field. On 确定 the text is returned as the result (RESULT_OK, extra "result");
 * a web address opens in WebDisplayActivity, any other text is shown on the screen.
 */
public class MipcaActivityCapture extends BaseActivity {

    /** Extra carrying the scanned text, both into this screen and in its result. */
    public static final String EXTRA_RESULT = "result";

    private EditText edt_code;
    private TextView tv_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        edt_code = (EditText) findViewById(R.id.edt_code);
        tv_result = (TextView) findViewById(R.id.tv_result);
        Button btn_sure = (Button) findViewById(R.id.btn_sure);
        name.setText("扫一扫");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDecode(edt_code.getText().toString().trim());
            }
        });
        String scanned = getIntent().getStringExtra(EXTRA_RESULT);
        if (scanned != null && !"".equals(scanned.trim())) {
            edt_code.setText(scanned.trim());
            handleDecode(scanned.trim());
        }
    }

    /**
     * Handles one scanned text.
     */
    public void handleDecode(String resultString) {
        if (resultString == null || "".equals(resultString)) {
            MySelfToast.showMsg(this, "扫描失败！");
            return;
        }
        Intent result = new Intent();
        result.putExtra(EXTRA_RESULT, resultString);
        setResult(Activity.RESULT_OK, result);
        String lower = resultString.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            Intent web = new Intent(this, WebDisplayActivity.class);
            web.putExtra("context", resultString);
            web.putExtra("title", "扫描结果");
            startActivity(web);
            finish();
        } else {
            tv_result.setVisibility(View.VISIBLE);
            tv_result.setText("扫描结果：" + resultString);
        }
    }
}
