/*
 * Shows only the activity_half_time_choose layout, holding no state and setting no listeners.
 */
package com.garlaria.question.question_student.ui;

import android.app.Activity;
import android.os.Bundle;

import com.garlaria.question.question_student.R;

public class HalfTimeChooseActivity extends Activity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_half_time_choose);
    }
}
