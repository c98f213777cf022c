/*
 * Rates a board session for the stored student. getResponseString POSTs timestamp, tk, uid, the
 * given id as ChannelId, and the score to the board-score path under HostUrlUtil's base address.
 * It then logs a query-string form of that request and returns the response text. parseJson maps
 * the reply to a BaseEntry with ResultType and Message, or returns null if it cannot be read.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.networkutil.connection.ResponseInfo;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 评分
 */
public class PhoneScoreManager extends AbstractManager<BaseEntry> {
    private Context mContext;
    private Cookie mCookie;
    /**
     * Sent as "ChannelId" rather than "Id", unlike the order-score request.
     */
    private String id;
    private String score;

    public PhoneScoreManager(Context context, String id, String score) {
        super(context);
        this.TAG = this.getClass().getSimpleName();
        this.mContext = context;
        this.id = id;
        this.score = score;
    }

    @Override
    protected String getResponseString(Bundle object) {
        mCookie = Cookie.getInstance(mContext);
        String uid = mCookie.getShare().getString("UserId", "");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        long timestamp = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", timestamp + ""));
        // tk hashes uid and then timestamp with no separator; "42" and 1234 give "421234".
        params.add(new BasicNameValuePair("tk",
                Question_MD5.MD5Encode(uid + "" + timestamp)));
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("ChannelId", id));
        Log.e("TAG", "鼬=====" + id);
        params.add(new BasicNameValuePair("Score", score));

        // The ResponseInfo is held in a variable so the log line below can run after the request
        // and before responseString is returned.
        ResponseInfo info = CSInteraction.getInstance().
                requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie)
                        + "/Student/Board/Score", params,
                        false, true);
        // Rebuilds the request as a GET-style string for the log only; the real request above is a
        // POST carrying the same values.
        Log.e("TAG", "鼬=====" + HostUrlUtil.getInstance().getUrl(mCookie)
                + "/Student/Board/Score?uid="+uid+"&timestamp="+timestamp+"&ChannelId="+id
                +"&tk="+Question_MD5.MD5Encode(uid + "" + timestamp)+"&Score="+score );
        return info.responseString;

    }

    @Override
    protected BaseEntry parseJson(String json) {
        Log.e("TAG", "鼬=====" + json + "");
        try {
            BaseEntry myUser = new BaseEntry();
            JSONObject jsonObject = new JSONObject(json);
            myUser.ResultType = jsonObject.getInt("ResultType");
            // getString throws when Message is absent, so a reply that has only ResultType still
            // comes back as null.
            myUser.Message = jsonObject.getString("Message");


            return myUser;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
