/*
 * Submits an email address with a verification key and, when the server accepts it, replaces the
 * cached account profile with the one it returns. getResponseString signs uid, email and timestamp
 * and posts them with the key. parseJson decodes the reply into a Login bean and copies every
 * field into the shared Cookie store under plain keys, saving the submitted address as "Email".
 * parseJson uses the store object that getResponseString opens, so it must follow a request on the
 * same instance, otherwise it returns null.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.Login;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BindManager extends AbstractManager<Login> {

    /**
     * Email address being verified; it is posted, signed and, on success, stored as "Email".
     */
    private String result;
    /**
     * Verification key sent as the "key" form field; it is not part of the signed text.
     */
    private String key;
    private Context mContext;
    private Cookie mCookie;

    public BindManager(Context context, String result,String key) {
        super(context);
        this.TAG = this.getClass().getSimpleName();
        this.mContext=context;
        this.result=result;
        this.key=key;
    }

    @Override
    protected String getResponseString(Bundle parames) {
        mCookie = Cookie.getInstance(mContext);
        String uid=mCookie.getShare().getString("UserId", "");

        List<NameValuePair> pairs=new ArrayList<>();

        pairs.add(new BasicNameValuePair("uid", uid ));
        long time = System.currentTimeMillis();
        pairs.add(new BasicNameValuePair("timestamp", time + ""));
        pairs.add(new BasicNameValuePair("tk", User_MyMD5.MD5Encode(uid + result + time)));
        pairs.add(new BasicNameValuePair("email", result));
        pairs.add(new BasicNameValuePair("key", key));

        return CSInteraction.getInstance().requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie)+"/Account/VerifyEmail", pairs,false,false).responseString;
    }

    @Override
    protected Login parseJson(String arg0) {
        try {
            Login bean = new Login();
            JSONObject mObject = new JSONObject(arg0);
            bean.ResultType = mObject.getInt("ResultType");
            bean.Message = mObject.getString("Message");
            // A non-zero ResultType returns only status and message and writes nothing to the
            // store.
            if (bean.ResultType==0) {
                JSONObject json = mObject.getJSONObject("AppendData");
                bean.UserId=json.getString("UserId");
                bean.UserIdStr=json.getString("UserIdStr");
                bean.UserName=json.getString("UserName");
                bean.Mobile=json.getString("Mobile");
                bean.UserHead=json.getString("UserHead");
                // School, period, grade, province, city and district ids and Step are read with
                // getInt, which throws on a missing key or a value not convertible to a number.
                // Any such failure is caught and yields null before anything is stored.
                bean.SchoolId=json.getInt("SchoolId");
                bean.SchoolName=json.getString("SchoolName");
                bean.PeriodId=json.getInt("PeriodId");
                bean.GradeId=json.getInt("GradeId");
                bean.GradeName=json.getString("GradeName");
                bean.SchoolNo=json.getString("SchoolNo");
                bean.JoinYear=json.getString("JoinYear");
                bean.SchoolClassId=json.getString("SchoolClassId");
                bean.ProvinceId=json.getInt("ProvinceId");
                bean.ProvinceName=json.getString("ProvinceName");
                bean.CityId=json.getInt("CityId");
                bean.CityName=json.getString("CityName");
                bean.DistrictId=json.getInt("DistrictId");
                bean.DistrictName=json.getString("DistrictName");
                bean.IsWriteSubjectScore=json.getString("IsWriteSubjectScore");
                bean.Step=json.getInt("Step");

                // Overwrites the "UserId" that getResponseString read, so later requests sign with
                // the id from this reply.
                mCookie.set("UserId", bean.UserId);
                mCookie.set("UserIdStr", bean.UserIdStr);
                mCookie.set("UserName", bean.UserName);
                mCookie.set("Mobile", bean.Mobile);
                // The stored email is the submitted value, since nothing here reads an email from
                // AppendData.
                mCookie.set("Email", result);
                mCookie.set("UserHead", bean.UserHead);
                mCookie.set("SchoolId", bean.SchoolId);
                mCookie.set("SchoolName", bean.SchoolName);
                mCookie.set("PeriodId", bean.PeriodId);
                mCookie.set("GradeId", bean.GradeId);

                mCookie.set("GradeName", bean.GradeName);
                mCookie.set("SchoolNo", bean.SchoolNo);
                mCookie.set("JoinYear", bean.JoinYear);
                mCookie.set("SchoolClassId", bean.SchoolClassId);

                mCookie.set("ProvinceId", bean.ProvinceId);
                mCookie.set("ProvinceName", bean.ProvinceName);
                mCookie.set("CityId", bean.CityId);
                mCookie.set("CityName", bean.CityName);
                mCookie.set("DistrictId", bean.DistrictId);
                mCookie.set("DistrictName", bean.DistrictName);
                mCookie.set("IsWriteSubjectScore", bean.IsWriteSubjectScore);
                mCookie.set("Step", bean.Step);

            }

            return bean;

        } catch (Exception e1) {
            // Failures are printed and fall through to the null return.
            e1.printStackTrace();

        }

        return null;
    }
}
