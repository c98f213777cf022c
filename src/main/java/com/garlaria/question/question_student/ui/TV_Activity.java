package com.garlaria.question.question_student.ui;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * 直播课堂: plays a live / synchronous course in the app's web page screen. The course screens
 * (V2FindFragment, MoreCourseActivity, CourseDetailActivity) enrol through
 * /Student/FDWCourse/GoForAndroid and pass the H5Url it returns as the "Url" extra.
 */
public class TV_Activity extends WebDisplayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen stays on while a lesson plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getIntent().putExtra("context", getIntent().getStringExtra("Url"));
        getIntent().putExtra("title", "直播课堂");
        super.onCreate(savedInstanceState);
    }
}
