/*
 * Fetches the user's per-subject scores. getResponseString posts uid, timestamp and tk to
 * /Student/MyInfos/GetInfo. parseJson reads each AppendData item into a MyInfos holding a subject
 * id, subject name and score, collected in GetInfo.AppendData. Any parse failure returns null.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.GetInfo;
import com.garlaria.question.question_student.entity.MyInfos;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * //获取我的
 *
 */

public class GetInfoManager extends AbstractManager<GetInfo> {

    private Context mContext;
    private Cookie mCookie;

    public GetInfoManager(Context context) {
        super(context);
        TAG = getClass().getSimpleName();
        // mCookie is not set here; getResponseString fetches it for each request.
        mContext = context;
    }

    @Override
    protected String getResponseString(Bundle extras) {
        mCookie = Cookie.getInstance(mContext);
        String UserId = mCookie.getShare().getString("UserId", "");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        long timestamp = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", timestamp + ""));
        // This uses the same signing as the other requests: tk is the MD5Encode result of UserId
        // followed by the millisecond timestamp. For example, "42" and 1700000000000 give the
        // input "421700000000000".
        params.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(UserId + timestamp)));
        params.add(new BasicNameValuePair("uid", UserId));

        CSInteraction manager = CSInteraction.getInstance();
        HostUrlUtil hu = HostUrlUtil.getInstance();
        return manager.requestServerWithPost(context, hu.getUrl(mCookie) + "/Student/MyInfos/GetInfo", params,
            false, true).responseString;

    }

    @Override
    protected GetInfo parseJson(String jsonString) {
        Log.e("TAG", "鼬=====" + jsonString);
        GetInfo getInfo = new GetInfo();
        try {
            JSONObject a = new JSONObject(jsonString);
            getInfo.ResultType = a.getInt("ResultType");
            getInfo.Message = a.getString("Message");
            // A non-zero ResultType returns only ResultType and Message, with no MyInfos added.
            if (getInfo.ResultType == 0) {
                JSONArray array = a.getJSONArray("AppendData");
                if (array != null) {
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject item = array.getJSONObject(j);
                        MyInfos myInfos = new MyInfos();
                        myInfos.SubjectId = item.getString("SubjectId");
                        myInfos.SubjectName = item.getString("SubjectName");
                        // Score is kept as text; getString converts a numeric value into its
                        // string form.
                        myInfos.Score = item.getString("Score");
                        getInfo.AppendData.add(myInfos);
                    }
                }
            }
            return getInfo;
        } catch (Exception e) {
            // Any missing key in any item drops the whole result: null is returned, not the items
            // read so far.
            e.printStackTrace();
        }
        return null;
    }
}
