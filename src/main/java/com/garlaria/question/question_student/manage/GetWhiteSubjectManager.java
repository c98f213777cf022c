/*
 * Fetches the subject list for the user's stored period and parses it into key/value pairs.
 * getResponseString signs a request from the stored user id and a timestamp, adds the period id
 * that login saved under "Question_PeriodId", and posts it to a path under the host HostUrlUtil
 * returns. parseJson reads the result code and message and fills the subject list from AppendData,
 * but only when ResultType is 0.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.ChooseSubject;
import com.garlaria.question.question_student.entity.ChooseSubject_Base;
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

public class GetWhiteSubjectManager extends AbstractManager<ChooseSubject_Base> {
    private Context mContext;

    private Cookie mCookie;

    public GetWhiteSubjectManager(Context context) {
        super(context);
        TAG = getClass().getSimpleName();

        this.mContext = context;
    }

    @Override
    protected String getResponseString(Bundle bundle) {

        String json = "";

        mCookie = Cookie.getInstance(mContext);
        // Any exception while building or sending the request is printed and leaves json as the
        // empty string, which parseJson then cannot parse and turns into null.
        try {
            String uid = mCookie.getShare().getString("UserId", "");
            List<NameValuePair> mParams = new ArrayList<NameValuePair>();

            // 时间戳
            long timestamp = System.currentTimeMillis();

            mParams.add(new BasicNameValuePair("timestamp", timestamp + ""));

            // The token covers only uid and timestamp: uid "7" at timestamp 1000 hashes "71000".
            // The period id is sent but not signed.
            String tk = Question_MD5.MD5Encode(uid + timestamp);

            mParams.add(new BasicNameValuePair("tk", tk));
            mParams.add(new BasicNameValuePair("uid", uid));
            mParams.add(new BasicNameValuePair("PeriodId", mCookie.getShare().getString("Question_PeriodId", "")));
            Log.e("TAG", "鼬=====PeriodId" + mCookie.getShare().getString("Question_PeriodId", ""));
            // 发请求

            json = CSInteraction.getInstance()
                    .requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie) + "/Common/GetBoardSubjects", mParams, false, true).responseString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected ChooseSubject_Base parseJson(String json) {
        Log.e("TAG", "鼬=====" + json);
        ChooseSubject_Base subBase = null;
        try {
            subBase = new ChooseSubject_Base();
            JSONObject jsonObject = new JSONObject(json);
            subBase.ResultType = jsonObject.getInt("ResultType");
            subBase.Message = jsonObject.getString("Message");

            // A non-zero ResultType returns the entry with its code and message and adds no
            // subjects.
            if (subBase.ResultType == 0) {

                JSONArray jsonArray = jsonObject.getJSONArray("AppendData");

                // Each array element needs string Key and Value fields; one bad element fails the
                // whole parse and returns null, not a partial list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    ChooseSubject chooseSubject = new ChooseSubject();
                    JSONObject object = jsonArray.getJSONObject(i);
                    chooseSubject.Key = object.getString("Key");
                    chooseSubject.Value = object.getString("Value");
                    subBase.chooseSubjects.add(chooseSubject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return subBase;
    }

}
