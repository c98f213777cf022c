/*
 * Edits the user's nickname and hands it back to the screen that started this one, without saving
 * it anywhere itself. The title bar shows a back icon that only finishes the screen, and a confirm
 * label. Confirming with 1 to 5 characters puts the text in the extra "nickname", sets result code
 * 3333 and finishes; any other length only shows a toast. Analytics sessions are reported in
 * onResume and onPause.
 */
package com.garlaria.question.question_student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

public class ModifyNickActivity extends BaseActivity{
    private TextView name;
    private ImageView img_back;
    private EditText edi_nick_input;
    private TextView tv_add;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modify_nick);

    name = (TextView) findViewById(R.id.name);
    img_back = (ImageView) findViewById(R.id.img_back);
    edi_nick_input = (EditText) findViewById(R.id.edi_nick_input);
    tv_add = (TextView) findViewById(R.id.tv_add);
    tv_add.setText("确定");
    tv_add.setVisibility(View.VISIBLE);
    name.setText("修改昵称");
    img_back.setVisibility(View.VISIBLE);

    // 返回
    img_back.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        }
    });

    // 确定
    tv_add.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            // 判断是是否超出1-5位

            if (edi_nick_input.getText().toString().length() >= 1 && edi_nick_input.getText().toString().length() <= 5) {
                Intent intent = new Intent();
                intent.putExtra("nickname", edi_nick_input.getText().toString());
                // The caller receives 3333 as the resultCode in onActivityResult, together with
                // the nickname extra.
                setResult(3333, intent);
                finish();

            } else {
                MySelfToast.showMsg(ModifyNickActivity.this, "昵称有效位数1到5位");
            }

        }
    });
}
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
