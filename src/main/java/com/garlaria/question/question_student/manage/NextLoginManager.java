/*
 * Logs a student in using a stored user id and turns the server's reply into a Question_User.
 * getResponseString reads "UserId" from the Cookie preferences and signs it with the current time.
 * It then POSTs uid, timestamp and tk to the login path under HostUrlUtil's base address.
 * parseJson reads ResultType and Message, and on ResultType 0 copies the AppendData profile into
 * the user and into Cookie under mostly Question_-prefixed keys. The Cookie writes go through the
 * mCookie that getResponseString assigns, so on one instance the request must run before a
 * successful reply is parsed.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.Question_User;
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
 * 登录接口
 */
public class NextLoginManager extends AbstractManager<Question_User> {
    private Context mContext;
    /**
     * Kept as a field so parseJson can reuse the instance fetched in getResponseString; it stays
     * null until that method has run.
     */
    private Cookie mCookie;

    public NextLoginManager(Context context) {
        super(context);
        // TAG is inherited; here it becomes "NextLoginManager" and labels the failure log in
        // parseJson.
        this.TAG = this.getClass().getSimpleName();
        this.mContext = context;
    }

    @Override
    protected String getResponseString(Bundle object) {
        mCookie = Cookie.getInstance(mContext);
        // A missing "UserId" becomes the empty string, so the request still goes out with an empty
        // uid and a tk computed over the timestamp alone.
        String uid = mCookie.getShare().getString("UserId", "");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", uid));
        // One timestamp feeds both the timestamp parameter and the tk hash, so the server gets
        // both values it needs to recompute tk.
        long timestamp = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", timestamp + ""));
        // The hashed text is uid followed directly by the decimal millisecond time, with no
        // separator: uid "42" and timestamp 1234 give MD5Encode("421234").
        params.add(new BasicNameValuePair("tk",
                Question_MD5.MD5Encode(uid + "" + timestamp)));

        // The logged tk matches the one sent because it hashes the same uid and timestamp.
        Log.e("TAG", HostUrlUtil.getInstance().getUrl(mCookie)
                + "/login/StudentLogin?uid=" + uid + "&timestamp="
                + timestamp + "&tk="
                + Question_MD5.MD5Encode(uid + "" + timestamp));
        return CSInteraction.getInstance().
                requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie)
                        + "/login/StudentLogin", params,
                        false, false).responseString;
    }

    @Override
    protected Question_User parseJson(String json) {
        Log.e("TAG", json + "");
        try {
            Question_User myUser = new Question_User();
            JSONObject jsonObject = new JSONObject(json);
            myUser.ResultType = jsonObject.getInt("ResultType");
            myUser.Message = jsonObject.getString("Message");
            // Only ResultType 0 reads AppendData. Any other value returns a user that holds just
            // ResultType and Message, with no profile fields set and Cookie untouched.
            if (myUser.ResultType == 0) {
                JSONObject mJSONObject = jsonObject.getJSONObject("AppendData");
                myUser.UserId = mJSONObject.getString("UserId");
                myUser.UserName = mJSONObject.getString("UserName");
                myUser.SchoolId = mJSONObject.getString("SchoolId");
                myUser.PeriodId = mJSONObject.getString("PeriodId");
                myUser.GradeId = mJSONObject.getString("GradeId");
                myUser.SchoolName = mJSONObject.getString("SchoolName");
                myUser.GradeName = mJSONObject.getString("GradeName");
                myUser.JoinYear = mJSONObject.getString("JoinYear");
                myUser.SchoolClassId = mJSONObject.getString("SchoolClassId");
                myUser.ProvinceName = mJSONObject
                        .getString("ProvinceName");
                myUser.ProvinceId = mJSONObject.getString("ProvinceId");
                myUser.CityId = mJSONObject.getString("CityId");
                myUser.CityName = mJSONObject.getString("CityName");
                myUser.DistrictId = mJSONObject.getString("DistrictId");
                myUser.DistrictName = mJSONObject.getString("DistrictName");
                // Every AppendData field is read before the first Cookie write, so a missing key
                // throws above and nothing is stored. The user id is saved as "Question_UserId"
                // and the name as "RealName".
                mCookie.set("Question_UserId", myUser.UserId);
                mCookie.set("RealName", myUser.UserName);
                mCookie.set("Question_SchoolId", myUser.SchoolId);
                mCookie.set("Question_SchoolName", myUser.SchoolName);
                mCookie.set("Question_PeriodId", myUser.PeriodId + "");
                mCookie.set("Question_GradeId", myUser.GradeId);
                mCookie.set("Question_GradeName", myUser.GradeName);
                mCookie.set("Question_JoinYear", myUser.JoinYear);
                mCookie.set("Question_SchoolClassId", myUser.SchoolClassId);
                mCookie.set("Question_ProvinceId", myUser.ProvinceId);
                mCookie.set("Question_ProvinceName", myUser.ProvinceName);
                mCookie.set("Question_CityId", myUser.CityId);
                mCookie.set("Question_CityName", myUser.CityName);
                mCookie.set("Question_DistrictId", myUser.DistrictId);
                mCookie.set("Question_DistrictName", myUser.DistrictName);
            }
            return myUser;
        } catch (Exception e) {
            // A malformed body, a missing key, a non-numeric ResultType or a null mCookie all end
            // here, and the caller gets null instead of a partly filled user.
            Log.e(TAG, "parseJson failed", e);
            return null;
        }
    }
}
