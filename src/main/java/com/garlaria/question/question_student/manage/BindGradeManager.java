/*
 * Binds the signed-in user to a grade on the server and caches the returned profile locally.
 * getResponseString reads the user id from the shared Cookie store, signs the request with a
 * timestamp and posts it with the grade id. parseJson turns the reply into a Question_User and, on
 * success, writes its fields back into the same store, mostly under "Question_"-prefixed keys.
 * parseJson relies on mCookie, which only getResponseString assigns, so it must run after a
 * request on the same instance; otherwise the null store throws inside the try and the result is
 * null.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;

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

public class BindGradeManager extends AbstractManager<Question_User> {

    /**
     * Grade id chosen by the caller, posted unchanged as the "Gradeid" form field.
     */
    private String grade;
    private Context mContext;
    /**
     * Assigned in getResponseString and reused by parseJson to save the profile.
     */
    private Cookie mCookie;

    public BindGradeManager(Context context, String grade) {
        super(context);
        this.TAG = this.getClass().getSimpleName();
        this.mContext=context;
        this.grade=grade;
    }

    @Override
    protected String getResponseString(Bundle parames) {
        mCookie = Cookie.getInstance(mContext);
        // When no "UserId" is stored the id is empty and the request is still sent.
        String uid = mCookie.getShare().getString("UserId", "");

        List<NameValuePair> pairs=new ArrayList<>();

        pairs.add(new BasicNameValuePair("uid", uid));
        long time = System.currentTimeMillis();
        pairs.add(new BasicNameValuePair("timestamp", time + ""));
        pairs.add(new BasicNameValuePair("Gradeid", grade + ""));
        // The token is Question_MD5.MD5Encode of uid followed by the same timestamp posted above,
        // so both must come from one time value; with uid "42" and time 1000 the hashed text is
        // "421000".
        pairs.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + time)));

        return CSInteraction.getInstance().requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie)+"/Common/BindData", pairs,false,false).responseString;
    }

    @Override
    protected Question_User parseJson(String arg0) {
        try {
            Question_User bean = new Question_User();
            JSONObject mObject = new JSONObject(arg0);
            bean.ResultType = mObject.getInt("ResultType");
            bean.Message = mObject.getString("Message");
            // Only ResultType 0 carries AppendData; any other code returns a bean with just
            // ResultType and Message and leaves the store untouched.
            if (bean.ResultType==0) {
                JSONObject json = mObject.getJSONObject("AppendData");

                // Each getString throws if its key is missing, and all reads finish before the
                // first store write, so a reply lacking any field returns null without changing
                // stored values.
                bean.UserId=json.getString("UserId");
                bean.UserName=json.getString("UserName");
                bean.SchoolId=json.getString("SchoolId");
                bean.PeriodId=json.getString("PeriodId");
                bean.GradeId=json.getString("GradeId");
                bean.SchoolName=json.getString("SchoolName");
                bean.GradeName=json.getString("GradeName");
                bean.JoinYear=json.getString("JoinYear");
                bean.SchoolClassId=json.getString("SchoolClassId");

                bean.ProvinceName=json.getString("ProvinceName");
                bean.ProvinceId=json.getString("ProvinceId");
                bean.CityId=json.getString("CityId");
                bean.CityName=json.getString("CityName");
                bean.DistrictId=json.getString("DistrictId");
                bean.DistrictName=json.getString("DistrictName");
                
                // Profile keys are prefixed "Question_" except RealName and GradeName; the plain
                // "UserId" read for requests is not overwritten here.
                mCookie.set("Question_UserId", bean.UserId);
                mCookie.set("RealName", bean.UserName);

                mCookie.set("Question_SchoolId", bean.SchoolId);
                mCookie.set("Question_SchoolName", bean.SchoolName);
                mCookie.set("Question_PeriodId", bean.PeriodId+"");
                mCookie.set("Question_GradeId", bean.GradeId);

                mCookie.set("GradeName", bean.GradeName);
                mCookie.set("Question_JoinYear", bean.JoinYear);
                mCookie.set("Question_SchoolClassId", bean.SchoolClassId);

                mCookie.set("Question_ProvinceId", bean.ProvinceId);
                mCookie.set("Question_ProvinceName", bean.ProvinceName);
                mCookie.set("Question_CityId", bean.CityId);
                mCookie.set("Question_CityName", bean.CityName);
                mCookie.set("Question_DistrictId", bean.DistrictId);
                mCookie.set("Question_DistrictName", bean.DistrictName);
            }

            return bean;

        }catch (Exception e1) {
            // an unparseable response yields null
        }

        return null;
    }
}
