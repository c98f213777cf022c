/*
 * Lists teachers for one subject within the user's stored period. getResponseString posts
 * SubjectId from the constructor and PeriodId from stored preferences, with uid, timestamp and tk,
 * to /Student/Board/GetImmediateTeacherList. parseJson maps each AppendData item into a
 * GetImmediateTeacherList and gathers them in getImmediateTeacherLists. On a non-zero ResultType,
 * or on any parse exception, no teachers are collected; an exception also makes the result null.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.GetImmediateTeacherList;
import com.garlaria.question.question_student.entity.GetImmediateTeacherListBase;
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

public class GetImmediateTeacherListManager extends AbstractManager<GetImmediateTeacherListBase> {

    private Context mContext;
    private Cookie mCookie;
    //学科
    private String subjectid = "";

    /**
     * The argument is stored in subjectid and sent as SubjectId. The period comes from storage
     * instead.
     */
    public GetImmediateTeacherListManager(Context context, String periodid) {
        super(context);
        TAG = getClass().getSimpleName();
        mContext = context;
        subjectid = periodid;
    }

    @Override
    protected String getResponseString(Bundle extras) {
        mCookie = Cookie.getInstance(mContext);
        String UserId = mCookie.getShare().getString("UserId", "");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        long timestamp = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", timestamp + ""));
        params.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(UserId + timestamp)));
        params.add(new BasicNameValuePair("uid", UserId));

        params.add(new BasicNameValuePair("SubjectId", subjectid));

        // PeriodId is whatever int is stored under that key, or 0 if none, sent as text such as
        // "0".
        int id = mCookie.getShare().getInt("PeriodId", 0);
        params.add(new BasicNameValuePair("PeriodId", id + ""));

        CSInteraction manager = CSInteraction.getInstance();
        HostUrlUtil hu = HostUrlUtil.getInstance();
        return manager.requestServerWithPost(context, hu.getUrl(mCookie) + "/Student/Board/GetImmediateTeacherList",
            params, false, true).responseString;
    }

    @Override
    protected GetImmediateTeacherListBase parseJson(String jsonString) {
        Log.e("TAG", "鼬=====" + jsonString);
        GetImmediateTeacherListBase getDistrict = new GetImmediateTeacherListBase();
        try {
            JSONObject a = new JSONObject(jsonString);
            getDistrict.ResultType = a.getInt("ResultType");
            getDistrict.Message = a.getString("Message");
            if (getDistrict.ResultType == 0) {
                // On success AppendData must be an array. Each item needs every key read below, or
                // the whole result becomes null.
                JSONArray array2 = a.getJSONArray("AppendData");
                for (int i = 0; i < array2.length(); i++) {
                    GetImmediateTeacherList bo = new GetImmediateTeacherList();
                    JSONObject item2 = array2.getJSONObject(i);
                    bo.Id = item2.getString("Id");
                    bo.UserId = item2.getString("UserId");
                    bo.UserHead = item2.getString("UserHead");
                    bo.UserName = item2.getString("UserName");
                    bo.SubjectName = item2.getString("SubjectName");
                    bo.GradeName = item2.getString("GradeName");
                    bo.PeriodName = item2.getString("PeriodName");
                    bo.TeacherTypeId = item2.getString("TeacherTypeId");
                    bo.TeacherTypeName = item2.getString("TeacherTypeName");
                    // Score and BoardCount are kept as strings even when the server sends numbers,
                    // because getString converts them to text.
                    bo.Score = item2.getString("Score");
                    bo.BoardCount = item2.getString("BoardCount");
                    bo.States = item2.getString("States");
                    bo.YXAccid = item2.getString("YXAccid");
                    // IsCollection is the only int field. A non-numeric value throws and discards
                    // the whole list.
                    bo.IsCollection = item2.getInt("IsCollection");

                    // Teachers are kept in server order.
                    getDistrict.getImmediateTeacherLists.add(bo);
                }
            }
            return getDistrict;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
