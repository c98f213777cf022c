/*
 * Asks the server to collect the teacher given by id for the current user. It posts uid,
 * timestamp, tk and TeacherUserId to "/Student/CollectionTeacher/Collect" on HostUrlUtil's base
 * URL. The reply is reduced to a BaseEntry holding ResultType and Message; unparseable JSON or a
 * missing key gives null.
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

public class AttentionManager extends AbstractManager<BaseEntry> {
    /**
     * Sent as TeacherUserId; the constructor stores it as given.
     */
    private String id; //用户Id
    private Cookie mCookie;

    private Context mContext;

    public AttentionManager(Context context, String id) {
        super(context);
        this.TAG = getClass().getSimpleName();
        mContext = context;
        this.id = id;
    }

    @Override
    protected String getResponseString(Bundle params) {
        mCookie = Cookie.getInstance(mContext);

        // uid and the base URL both come from the Cookie fetched for this request.
        String UserId = mCookie.getShare().getString("UserId", "");
        List<NameValuePair> lstParams = new ArrayList<NameValuePair>();
        long timestamp = System.currentTimeMillis(); // 获取系统的日期

        lstParams.add(new BasicNameValuePair("timestamp", "" + timestamp));
        // tk hashes the uid followed by the same timestamp sent above; uid "9" with timestamp 500
        // hashes "9500".
        lstParams.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(UserId + timestamp)));
        lstParams.add(new BasicNameValuePair("uid", UserId));
        lstParams.add(new BasicNameValuePair("TeacherUserId", id));
        return CSInteraction.getInstance()
                .requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie) + "/Student/CollectionTeacher/Collect",
                        lstParams, false, true).responseString;
    }

    @Override
    protected BaseEntry parseJson(String json) {
        Log.e("TAG", "鼬=====" + json);
        try {
            BaseEntry baseEntry = new BaseEntry();
            JSONObject jb = new JSONObject(json);
            baseEntry.ResultType = jb.getInt("ResultType");
            baseEntry.Message = jb.getString("Message");
            // Other fields in the reply are ignored.
            return baseEntry;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
