/*
 * Fetches a duration value for the stored user. getResponseString builds a signed POST to
 * /Student/Board/GetDuration on the host that HostUrlUtil picks from the Cookie, and parseJson
 * turns the reply into a BaseEntry. Parsing returns null whenever any step throws.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * //获取时长
 */

public class GetDurationManager extends AbstractManager<BaseEntry> {

    private Context mContext;
    private Cookie mCookie;

    public GetDurationManager(Context context) {
        super(context);
        // TAG is an inherited field, set here to "GetDurationManager".
        TAG = getClass().getSimpleName();
        mContext = context;
    }

    @Override
    protected String getResponseString(Bundle extras) {
        // mCookie is assigned here, not in the constructor, so it stays null until the first
        // request is built.
        mCookie = Cookie.getInstance(mContext);
        String UserId = mCookie.getShare().getString("UserId", "");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        long timestamp = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", timestamp + ""));
        // tk is the MD5Encode result of UserId followed by the millisecond timestamp as text. With
        // UserId "42" and timestamp 1700000000000 the input is "421700000000000". Both parts are
        // also sent on their own, as uid and timestamp.
        params.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(UserId + timestamp)));
        params.add(new BasicNameValuePair("uid", UserId));

        CSInteraction manager = CSInteraction.getInstance();
        HostUrlUtil hu = HostUrlUtil.getInstance();
        // The two booleans are passed to requestServerWithPost unchanged, and only responseString
        // of its result is returned.
        return manager.requestServerWithPost(context, hu.getUrl(mCookie) + "/Student/Board/GetDuration", params, false,
            true).responseString;

    }

    @Override
    protected BaseEntry parseJson(String jsonString) {
        Log.e("TAG", "鼬=====" + jsonString);
        BaseEntry baseEntry = new BaseEntry();
        try {
            JSONObject a = new JSONObject(jsonString);
            // ResultType is not checked, so AppendData is read for failure replies too. A missing
            // ResultType, Message or AppendData key throws, and the method returns null. getString
            // turns a non-string AppendData, such as a number, into its text.
            baseEntry.ResultType = a.getInt("ResultType");
            baseEntry.Message = a.getString("Message");
            baseEntry.AppendData = a.getString("AppendData");

            return baseEntry;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
