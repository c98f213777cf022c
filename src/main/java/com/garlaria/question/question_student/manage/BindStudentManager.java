/*
 * Binds a student code to the signed-in user and reports only the server's status.
 * getResponseString signs uid and timestamp and posts them with the code. parseJson keeps only
 * ResultType and Message, so, unlike the profile-binding managers, it reads no AppendData, changes
 * nothing in the Cookie store and needs no prior request.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BindStudentManager extends AbstractManager<BaseEntry> {

    /**
     * Student code sent as "Studentcode"; it is not part of the signed text.
     */
    private String result;
    private Context mContext;
    private Cookie mCookie;

    public BindStudentManager(Context context, String result) {
        super(context);
        this.TAG = this.getClass().getSimpleName();
        this.mContext=context;
        this.result=result;
    }

    @Override
    protected String getResponseString(Bundle parames) {
        mCookie = Cookie.getInstance(mContext);
        String uid=mCookie.getShare().getString("UserId", "");

        List<NameValuePair> pairs=new ArrayList<>();

        pairs.add(new BasicNameValuePair("uid", uid ));
        long time = System.currentTimeMillis();
        pairs.add(new BasicNameValuePair("timestamp", time + ""));
        // The token covers uid and timestamp only: uid "42" at time 1000 hashes "421000".
        pairs.add(new BasicNameValuePair("tk", User_MyMD5.MD5Encode(uid + time)));
        pairs.add(new BasicNameValuePair("Studentcode", result));

        return CSInteraction.getInstance().requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie)+"/Common/BindStudent", pairs,false,false).responseString;
    }

    @Override
    protected BaseEntry parseJson(String arg0) {
        try {
            BaseEntry bean = new BaseEntry();
            JSONObject mObject = new JSONObject(arg0);
            // A reply without an integer ResultType or a Message throws and yields null.
            bean.ResultType = mObject.getInt("ResultType");
            bean.Message = mObject.getString("Message");

            return bean;

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return null;
    }
}
