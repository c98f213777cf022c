/*
 * Submits a new question order and reports the server's result code and message. The constructor
 * stores the order's grade, subject, text, images, region and course values. getResponseString
 * adds timestamp, tk and the stored uid, then POSTs everything to the order-create path under
 * HostUrlUtil's base address. parseJson returns a BaseEntry holding ResultType and Message, or
 * null if the reply cannot be read.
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
 * 提交购买问答
 */
public class OrderQuestionManager extends AbstractManager<BaseEntry> {
    private Context mContext;
    private Cookie mCookie;
    private String GradeId;
    private String SubjectId;
    private String Infos;
    private String Images;
    private String ProvinceId;
    private String CityId;
    private String DistrictId;
    private String CourseId;

    /**
     * Each value is stored exactly as given and later sent as a string parameter, with no checks
     * here.
     */
    public OrderQuestionManager(Context context, String GradeId, String SubjectId, String Infos,
                                String Images, String ProvinceId, String CityId, String DistrictId,
                                String CourseId) {
        super(context);
        this.TAG = this.getClass().getSimpleName();
        this.mContext = context;
        this.GradeId = GradeId;
        this.SubjectId = SubjectId;
        this.Infos = Infos;
        this.Images = Images;
        this.ProvinceId = ProvinceId;
        this.CityId = CityId;
        this.DistrictId = DistrictId;
        this.CourseId = CourseId;
    }

    @Override
    protected String getResponseString(Bundle object) {
        mCookie = Cookie.getInstance(mContext);
        String uid = mCookie.getShare().getString("UserId", "");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        long timestamp = System.currentTimeMillis();
        // tk is the MD5 of the stored uid followed by this same timestamp, so "42" and 1234 give
        // the text "421234".
        params.add(new BasicNameValuePair("timestamp", timestamp + ""));
        params.add(new BasicNameValuePair("tk",
                Question_MD5.MD5Encode(uid + "" + timestamp)));
        params.add(new BasicNameValuePair("uid", uid));
        // Each parameter name is written out as a string and is separate from the field name, so
        // renaming a field does not change what the server receives.
        params.add(new BasicNameValuePair("GradeId", GradeId));
        params.add(new BasicNameValuePair("SubjectId", SubjectId));
        params.add(new BasicNameValuePair("Infos", Infos));
        params.add(new BasicNameValuePair("Images", Images));
        params.add(new BasicNameValuePair("ProvinceId", ProvinceId));
        params.add(new BasicNameValuePair("CityId", CityId));
        params.add(new BasicNameValuePair("DistrictId", DistrictId));
        params.add(new BasicNameValuePair("CourseId", CourseId));


        return CSInteraction.getInstance().
                requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie)
                        + "/Student/OrderQuestion/Create", params,
                        false, true).responseString;
    }

    @Override
    protected BaseEntry parseJson(String json) {
        Log.e("TAG", "鼬=====" + json + "");
        try {
            BaseEntry myUser = new BaseEntry();
            JSONObject jsonObject = new JSONObject(json);
            // Success and failure replies take the same path; no ResultType value is interpreted
            // here, so callers must check it themselves.
            myUser.ResultType = jsonObject.getInt("ResultType");
            myUser.Message = jsonObject.getString("Message");


            return myUser;
        } catch (Exception e) {
            // A malformed body, or a missing ResultType or Message, yields null instead of a
            // BaseEntry.
            e.printStackTrace();
            return null;
        }
    }
}
