/*
 * Fetches one question order by id and maps its details to an OrderQuestion. getResponseString
 * signs the stored user id with the current time and POSTs timestamp, tk, uid and id to the
 * order-detail path under HostUrlUtil's base address. parseJson copies the AppendData fields, all
 * read as strings, when ResultType is 0, and otherwise returns null. Nothing is written back to
 * Cookie, so the only state the two methods share is the question id given at construction.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.OrderQuestion;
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
 * 查询订单详情
 */
public class OrderQuestionDetailManager extends AbstractManager<OrderQuestion> {
    private Context mContext;
    private Cookie mCookie;
    /**
     * The order id from the caller, sent unchanged as the "id" parameter.
     */
    private String question_id;

    public OrderQuestionDetailManager(Context context, String question_id) {
        super(context);
        this.TAG = this.getClass().getSimpleName();
        this.mContext = context;
        this.question_id = question_id;

    }

    @Override
    protected String getResponseString(Bundle object) {
        mCookie = Cookie.getInstance(mContext);
        // Falls back to the empty string when no "UserId" is stored, which leaves tk covering only
        // the timestamp.
        String uid = mCookie.getShare().getString("UserId", "");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The same value goes into both the timestamp parameter and the tk hash. For example, uid
        // "42" at 1234 hashes the text "421234".
        long timestamp = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", timestamp + ""));
        params.add(new BasicNameValuePair("tk",
                Question_MD5.MD5Encode(uid + "" + timestamp)));
        params.add(new BasicNameValuePair("uid", uid));
        // These parameters are added in a different order from the login request, but each value
        // is sent under its own name.
        params.add(new BasicNameValuePair("id", question_id));


        return CSInteraction.getInstance().
                requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie)
                        + "/Student/OrderQuestion/GetDetail", params,
                        false, true).responseString;
    }

    @Override
    protected OrderQuestion parseJson(String json) {
        // Logs the raw reply before parsing. A null json still logs, as the text "null", because
        // it is concatenated into a string.
        Log.e("TAG", "鼬=====" + json + "");
        try {
            OrderQuestion myUser = new OrderQuestion();
            JSONObject jsonObject = new JSONObject(json);
            // getInt throws if ResultType is missing or not numeric, and that also ends in the
            // catch below.
            if (jsonObject.getInt("ResultType") == 0) {
                JSONObject mJSONObject = jsonObject.getJSONObject("AppendData");
                // Each getString throws JSONException when its key is absent, so the reply must
                // carry every key below or the whole result becomes null. Numeric JSON values come
                // back as their string form.
                myUser.Id = mJSONObject.getString("Id");
                myUser.UserId = mJSONObject.getString("UserId");
                myUser.Infos = mJSONObject.getString("Infos");
                myUser.Images = mJSONObject.getString("Images");
                myUser.OrderCardId = mJSONObject.getString("OrderCardId");
                myUser.GradeId = mJSONObject.getString("GradeId");
                myUser.PeriodId = mJSONObject.getString("PeriodId");
                myUser.SubjectId = mJSONObject.getString("SubjectId");
                myUser.ProvinceId = mJSONObject
                        .getString("ProvinceId");
                myUser.CityId = mJSONObject.getString("CityId");
                myUser.CreateTimeStr = mJSONObject.getString("CreateTimeStr");
                myUser.DistrictId = mJSONObject.getString("DistrictId");
                myUser.CourseId = mJSONObject.getString("CourseId");
                myUser.TeacherUserId = mJSONObject
                        .getString("TeacherUserId");
                myUser.CourseBeginTime = mJSONObject
                        .getString("CourseBeginTime");
                myUser.CourseTimeInfo = mJSONObject.getString("CourseTimeInfo");
                myUser.States = mJSONObject.getString("States");
                myUser.RejReason = mJSONObject.getString("RejReason");
                myUser.StatesName = mJSONObject.getString("StatesName");
                myUser.CourseBeginTimeStr = mJSONObject
                        .getString("CourseBeginTimeStr");
                myUser.SubjectName = mJSONObject.getString("SubjectName");
                myUser.GradeName = mJSONObject.getString("GradeName");
                myUser.TeacherName = mJSONObject.getString("TeacherName");
                myUser.TeacherHead = mJSONObject.getString("TeacherHead");
                myUser.StudentName = mJSONObject.getString("StudentName");

                // Score, CardCount and the other number-like fields stay strings here, and callers
                // convert them if they need numbers.
                myUser.Score = mJSONObject.getString("Score");
                myUser.StudentHead = mJSONObject.getString("StudentHead");
                myUser.TeacherTypeId = mJSONObject.getString("TeacherTypeId");
                myUser.CardCount = mJSONObject.getString("CardCount");
                myUser.TeacherTypeName = mJSONObject.getString("TeacherTypeName");
                myUser.QuestionType = mJSONObject.getString("QuestionType");
                myUser.KnowledgeName = mJSONObject.getString("KnowledgeName");

            } else {
                // A non-zero ResultType yields null, just like a parse failure, and Message is
                // never read, so callers cannot tell the two cases apart.
                return null;
            }
            return myUser;
        } catch (Exception e) {
            // The stack trace goes to standard error rather than to the TAG log that the login
            // manager uses.
            e.printStackTrace();
            return null;
        }
    }
}
