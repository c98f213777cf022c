/*
 * Tells the server a whiteboard session is starting by posting uid, timestamp, SessionId,
 * TeacherUserId and tk to "/Student/Board/BeginBoard" on HostUrlUtil's base URL. The reply becomes
 * a BaseEntry with ResultType, Message and AppendData as a string. A reply that is not JSON, or
 * lacks any of those three keys, gives null.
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

public class BeginBoardManager extends AbstractManager<BaseEntry> {
    private String SessionId;//当前白板Id
    private String TeacherUserId; // 用户Id
    private Cookie mCookie;

    private Context mContext;

    public BeginBoardManager(Context context, String SessionId,
                             String TeacherUserId) {
        super(context);
        this.TAG = getClass().getSimpleName();
        this.mContext = context;
        this.SessionId = SessionId;
        this.TeacherUserId = TeacherUserId;

    }

    @Override
    protected String getResponseString(Bundle params) {
        // The Cookie is fetched per request and supplies both the stored uid and the base URL.
        mCookie = Cookie.getInstance(mContext);

        String UserId = mCookie.getShare().getString("UserId", "");
        List<NameValuePair> lstParams = new ArrayList<NameValuePair>();
        lstParams.add(new BasicNameValuePair("uid", UserId));
        long timestamp = System.currentTimeMillis(); // 获取系统的日期
        lstParams.add(new BasicNameValuePair("timestamp", timestamp + ""));
        // The + "" turns a null SessionId or TeacherUserId into the text "null" instead of a null
        // value.
        lstParams.add(new BasicNameValuePair("SessionId", SessionId + ""));
        lstParams.add(new BasicNameValuePair("TeacherUserId", TeacherUserId + ""));
        // tk uses the same uid and timestamp sent above; uid "7" with timestamp 1000 hashes the
        // text "71000".
        lstParams.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(UserId + timestamp)));
        return CSInteraction
                .getInstance().requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie) + "/Student/Board/BeginBoard",
                        lstParams, false, false).responseString;
    }

    @Override
    protected BaseEntry parseJson(String json) {
        Log.e("TAG", "=======" + json);
        try {
            BaseEntry baseEntry = new BaseEntry();
            JSONObject jb = new JSONObject(json);
            baseEntry.ResultType = jb.getInt("ResultType");
            baseEntry.Message = jb.getString("Message");
            // AppendData is read even when ResultType reports failure, so a reply without it makes
            // getString throw and the method return null.
            baseEntry.AppendData = jb.getString("AppendData");
            return baseEntry;
        } catch (Exception e) {
            Log.e(TAG, "parseJson failed", e);
            return null;
        }

    }

}
