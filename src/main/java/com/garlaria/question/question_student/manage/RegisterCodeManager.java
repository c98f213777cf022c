/*
 * Requests a registration verification code for a mobile number and returns the server's
 * ResultType and Message. getResponseString signs the number with the current time using
 * User_MyMD5. It then POSTs timestamp, tk, mobile and a fixed UserType to a fixed address that
 * does not go through HostUrlUtil. parseJson maps the reply to a BaseEntry, or returns null.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 注册验证码接口
 */
public class RegisterCodeManager extends AbstractManager<BaseEntry> {
    private Context mContext;
    private Cookie mCookie;
    /**
     * The mobile number from the caller, which is both sent and hashed.
     */
    private String result;

    public RegisterCodeManager(Context context, String result) {
        super(context);
        this.TAG = this.getClass().getSimpleName();
        this.mContext = context;
        this.result = result;
    }

    @Override
    protected String getResponseString(Bundle object) {
        mCookie = Cookie.getInstance(mContext);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        long timestamp = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", timestamp + ""));
        // The mobile number takes the place of a user id in the hash, so mobile "555" at 1234
        // signs "5551234". This uses User_MyMD5, not Question_MD5.
        params.add(new BasicNameValuePair("tk",
                User_MyMD5.MD5Encode(result + "" + timestamp)));
        params.add(new BasicNameValuePair("mobile", result));
        // UserType is always sent as "2"; nothing in this class varies it.
        params.add(new BasicNameValuePair("UserType", "2"));
        Log.e("TAG", "鼬=====http://question-api.example/Account/RegisterVerifyCode?timestamp=" + timestamp
                + "&mobile=" + result
                + "&tk=" + User_MyMD5.MD5Encode(result + "" + timestamp));

        // The address is written out in full rather than built from HostUrlUtil, so changing the
        // configured base address does not affect this request.
        return CSInteraction.getInstance().
                requestServerWithPost(context, "http://question-api.example/Account/RegisterVerifyCode", params,
                        false, false).responseString;
    }

    @Override
    protected BaseEntry parseJson(String json) {
        Log.e("TAG", "鼬=====" + json + "");
        try {
            BaseEntry myUser = new BaseEntry();
            JSONObject jsonObject = new JSONObject(json);
            myUser.ResultType = jsonObject.getInt("ResultType");
            myUser.Message = jsonObject.getString("Message");
            return myUser;
        } catch (Exception e) {
            // Parse failures go to the TAG log along with the exception, and the caller receives
            // null.
            Log.e(TAG, "parseJson failed", e);
            return null;
        }
    }
}
