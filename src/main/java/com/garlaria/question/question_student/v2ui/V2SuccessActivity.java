/*
 * Simple screen that sets its title to "开通VIP" and shows a back arrow that closes it.
 */
package com.garlaria.question.question_student.v2ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.ui.BaseActivity;

/*
 * 开通VIP成功
 */

public class V2SuccessActivity extends BaseActivity {
	private TextView name;
	private ImageView img_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_v2_success);
		name = (TextView) findViewById(R.id.name);
		img_back = (ImageView) findViewById(R.id.img_back);
		name.setText("开通VIP");
		// The arrow is made visible here, and its listener below calls finish() to return to the
		// screen that started this one.
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				V2SuccessActivity.this.finish();
			}
		});
	}
}
