/*
 * Fetches a page of scheduled course slots matching the student's filters. The constructor stores
 * the grade, subject, teacher id, teacher name and teacher type filters plus dayState.
 * getResponseString posts these with uid, a timestamp and an MD5 token to /Student/Course/GetToDay
 * and returns the raw body. parseJson turns a reply of that shape into a TeacherBase carrying
 * Page, Total and TotalPage, plus one Teacher per Items entry describing a slot and its teacher.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.Teacher;
import com.garlaria.question.question_student.entity.TeacherBase;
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

public class GetToday_TeacherListManager extends AbstractManager<TeacherBase> {

    private Context mContext;
    private String GradeId;
    private String SubjectId;
    private Cookie mCookie;
    private String TeacherUserId;
    private String TeacherName;
    private String TeacherTypeId;
    /**
     * Posted under the key _curPage rather than under its own name.
     */
    private String dayState;

    /**
     * Arguments are stored as given, with no checks. All six after context are Strings in the
     * order dayState, GradeId, SubjectId, TeacherUserId, TeacherName, TeacherTypeId, so a swapped
     * pair still compiles but sends the wrong filter.
     */
    public GetToday_TeacherListManager(Context context, String dayState,String GradeId,String SubjectId,String TeacherUserId,String TeacherName, String TeacherTypeId) {
        super(context);
        TAG = this.getClass().getSimpleName();
        this.mContext = context;
        this.GradeId=GradeId;
        this.SubjectId=SubjectId;
        this.dayState=dayState;
        this.TeacherUserId=TeacherUserId;
        this.TeacherName=TeacherName;
        this.TeacherTypeId=TeacherTypeId;
    }

    @Override
    protected String getResponseString(Bundle params) {
        mCookie = Cookie.getInstance(mContext);
        String uid = mCookie.getShare().getString("UserId", "");
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        long timestamp = System.currentTimeMillis();
        nvps.add(new BasicNameValuePair("timestamp", timestamp + ""));
        // Same token rule as the other managers: MD5 of uid directly followed by this call's
        // timestamp.
        nvps.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + timestamp)));
        nvps.add(new BasicNameValuePair("uid", uid));
        nvps.add(new BasicNameValuePair("GradeId",GradeId));
        nvps.add(new BasicNameValuePair("SubjectId",SubjectId));
        nvps.add(new BasicNameValuePair("_curPage",dayState));
        nvps.add(new BasicNameValuePair("TeacherUserId",TeacherUserId));
        // The teacher name filter goes out under the key TeacherUserName, not TeacherName.
        nvps.add(new BasicNameValuePair("TeacherUserName",TeacherName));
        nvps.add(new BasicNameValuePair("TeacherTypeId",TeacherTypeId));
        Log.e("TAG","========"+TeacherName);
        // Exceptions from building or sending the request are not caught here and reach the
        // caller.
        return CSInteraction.getInstance().requestServerWithPost(context,
                HostUrlUtil.getInstance().getUrl(mCookie) + "/Student/Course/GetToDay", nvps, false, true).responseString;
    }

    @Override
    protected TeacherBase parseJson(String json) {
        Log.e("TAG", "鼬=====" + json);
        try {
            TeacherBase teacherBase = new TeacherBase();
            JSONObject jsonObject = new JSONObject(json);

            teacherBase.ResultType = jsonObject.getInt("ResultType");
            teacherBase.Message = jsonObject.getString("Message");
            // A non-zero ResultType returns only ResultType and Message; Page, Total and TotalPage
            // keep the entity's defaults.
            if (teacherBase.ResultType == 0) {
                JSONObject AppendData = jsonObject.getJSONObject("AppendData");
                // Paging numbers are copied from the reply, not computed, and must be integers or
                // the whole result becomes null.
                teacherBase.Page=AppendData.getInt("Page");
                teacherBase.Total=AppendData.getInt("Total");
                teacherBase.TotalPage=AppendData.getInt("TotalPage");
                JSONArray Items = AppendData.getJSONArray("Items");
                if (Items != null) {
                    // Slots are appended to teachers in array order. One entry missing any of
                    // these keys throws, and the whole result becomes null rather than a shorter
                    // list.
                    for (int i = 0; i < Items.length(); i++) {
                        JSONObject teacherJson = Items.getJSONObject(i);
                        Teacher teacher=new Teacher();
                        teacher.Id=teacherJson.getString("Id");
                        teacher.UserId=teacherJson.getString("UserId");
                        teacher.BeginTime =  teacherJson.getString("BeginTime");
                        teacher.EndTime=teacherJson.getString("EndTime");
                        teacher.SubjectId=teacherJson.getString("SubjectId");
                        teacher.GradeId =  teacherJson.getString("GradeId");
                        teacher.OrderCount=teacherJson.getString("OrderCount");
                        teacher.PeriodName =  teacherJson.getString("PeriodName");
                        teacher.UserCount=teacherJson.getString("UserCount");
                        teacher.StudentUserIds =  teacherJson.getString("StudentUserIds");
                        teacher.StudentNames=teacherJson.getString("StudentNames");
                        teacher.NewOrderCount =  teacherJson.getString("NewOrderCount");
                        teacher.BeginTimeStr=teacherJson.getString("BeginTimeStr");
                        teacher.TimeDesc =  teacherJson.getString("TimeDesc");
                        teacher.EndTimeStr=teacherJson.getString("EndTimeStr");
                        teacher.SubjectName=teacherJson.getString("SubjectName");
                        teacher.GradeName =  teacherJson.getString("GradeName");
                        teacher.TeacherName=teacherJson.getString("TeacherName");
                        teacher.TeacherHead=teacherJson.getString("TeacherHead");
                        teacher.TeacherTypeId =  teacherJson.getString("TeacherTypeId");
                        teacher.CardCount =  teacherJson.getString("CardCount");
                        teacher.TeacherTypeName =  teacherJson.getString("TeacherTypeName");
                        teacherBase.teachers.add(teacher);
                    }
                }
            }
            return teacherBase;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
