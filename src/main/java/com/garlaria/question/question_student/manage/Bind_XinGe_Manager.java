/*
 * Registers this device's push token with a fixed push endpoint instead of the host that
 * HostUrlUtil supplies to the other managers. The account is the "Mobile" value that the
 * profile-binding managers store, and the form carries a sign hashed from token and account.
 * parseJson logs the raw reply and keeps only ResultType and Message, storing nothing.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.XinGe_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Bind_XinGe_Manager extends AbstractManager<BaseEntry> {

    /**
     * Device token from the caller, posted as "deviceToken" and placed first in the signed text.
     */
    private String token;
    private Context mContext;
    private Cookie mCookie;

    public Bind_XinGe_Manager(Context context, String token) {
        super(context);
        this.TAG = this.getClass().getSimpleName();
        this.mContext=context;
        this.token=token;
    }

    /**
     * Registers the push device token for the account stored under "Mobile".
     * @return the raw response of the push server
     */
    @Override
    protected String getResponseString(Bundle parames) {
        mCookie = Cookie.getInstance(mContext);
        // With no stored "Mobile" the account is empty and the sign covers the token alone.
        String account =mCookie.getShare().getString("Mobile", "");

        List<NameValuePair> pairs=new ArrayList<>();


        pairs.add(new BasicNameValuePair("account", account));
        // Constant app label sent with every registration.
        String appSystemName="answerno1_v2";
        pairs.add(new BasicNameValuePair("appSystemName", appSystemName));
        pairs.add(new BasicNameValuePair("deviceToken", token));
        pairs.add(new BasicNameValuePair("os", "android"));
        // Token comes before account here, the reverse of the uid-first order used elsewhere:
        // token "t1" and account "555" hash "t1555".
        pairs.add(new BasicNameValuePair("sign", XinGe_MyMD5.MD5Encode(token + account)));



        Log.e("TAG", "鼬=====" + "xx"+"http://push-service.example/PushMessage/DeviceRegister"+
                "?account="+account+
                "&appSystemName="+appSystemName+
                "&deviceToken="+token+
                "&os="+"android");
        return CSInteraction.getInstance().requestServerWithPost(context,  "http://push-service.example/PushMessage/DeviceRegister", pairs,false,false).responseString;
    }

    @Override
    protected BaseEntry parseJson(String arg0) {
        // Logged before parsing, so even an unparseable reply appears in the log.
        Log.e("TAG", "鼬=====" + "xx"+arg0);
        try {
            BaseEntry bean = new BaseEntry();
            JSONObject mObject = new JSONObject(arg0);
            bean.ResultType = mObject.getInt("ResultType");
            bean.Message = mObject.getString("Message");

            return bean;

        } catch (Exception e1) {
                        e1.printStackTrace();

        }

        return null;
    }
}
