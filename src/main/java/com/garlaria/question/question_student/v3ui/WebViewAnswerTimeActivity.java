package com.garlaria.question.question_student.v3ui;

import android.os.Bundle;

import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.ui.WebDisplayActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Question_MD5;

/**
 * 答疑时间: the page telling when teachers answer questions (the link under the photo button of
 * V2TakePhotoFragment), in the app's web page screen. The caller
 * passes nothing; the page is served by the app's server and is signed like the other web pages of
 * the app (uid, timestamp, tk, PhoneType=1).
 */
public class WebViewAnswerTimeActivity extends WebDisplayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Cookie cookie = Cookie.getInstance(this);
        String uid = cookie.getShare().getString("UserId", "");
        long timestamp = System.currentTimeMillis();
        getIntent().putExtra("context", HostUrlUtil.getInstance().getUrl(cookie) + "/Html/AnswerTime?uid=" + uid
                + "&timestamp=" + timestamp + "&tk=" + Question_MD5.MD5Encode(uid + timestamp) + "&PhoneType=1");
        getIntent().putExtra("title", "答疑时间");
        super.onCreate(savedInstanceState);
    }
}
