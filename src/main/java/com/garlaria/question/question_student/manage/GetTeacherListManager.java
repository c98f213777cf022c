/*
 * Loads the teachers a signed-in student can pick for one subject. getResponseString posts uid, a
 * timestamp, an MD5 token, the SubjectId given to the constructor and a stored PeriodId to
 * /Student/Board/GetTeacherList. It returns the raw body, or an empty string if anything throws.
 * parseJson turns a reply of that shape into a GetTeacherListBase whose getTeacherList gets one
 * GetTeacherList per element of AppendData.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.GetTeacherList;
import com.garlaria.question.question_student.entity.GetTeacherListBase;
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

public class GetTeacherListManager extends AbstractManager<GetTeacherListBase> {

    private Context mContext;
    private Cookie mCookie;
    /**
     * Subject filter fixed at construction and posted unchanged; a new manager is needed to query
     * another subject.
     */
    private String SubjectId;

    public GetTeacherListManager(Context context, String SubjectId) {
        super(context);
        TAG = this.getClass().getSimpleName();
        mContext = context;
        this.SubjectId=SubjectId;
    }

    @Override
    protected String getResponseString(Bundle params) {
        mCookie = Cookie.getInstance(mContext);
        // Every step of the request is guarded: any exception is printed and "" is returned
        // instead of reaching the caller, unlike the request builders of the other managers here.
        try {
            String uid = mCookie.getShare().getString("UserId", "");
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("uid", uid));
            long timestamp = System.currentTimeMillis();
            nvps.add(new BasicNameValuePair("timestamp", timestamp + ""));
            // Same token rule as elsewhere: MD5 of uid concatenated with the posted timestamp,
            // e.g. "7" and 1000 give the MD5 of "71000".
            nvps.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + timestamp)));
            nvps.add(new BasicNameValuePair("SubjectId", SubjectId));
            // PeriodId is read as an int with 0 passed as fallback, then posted as text, so 3 is
            // sent as "3".
            int PeriodId = mCookie.getShare().getInt("PeriodId", 0);
            nvps.add(new BasicNameValuePair("PeriodId", PeriodId + ""));
            Log.e("TAG","=============="+HostUrlUtil.getInstance().getUrl(mCookie) + "/Student/Board/GetTeacherList?uid"+uid+"&timestamp="+timestamp+"&SubjectId="+SubjectId+"&tk="+ Question_MD5.MD5Encode(uid + timestamp));
            return CSInteraction.getInstance().requestServerWithPost(context,
                    HostUrlUtil.getInstance().getUrl(mCookie) + "/Student/Board/GetTeacherList", nvps, false, false).responseString;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    @Override
    protected GetTeacherListBase parseJson(String json) {
        // Text that is not valid JSON throws here and yields null. That includes the "" returned
        // by a failed request, so a network failure surfaces as a null result.
        try {
            GetTeacherListBase getTeacherListBase=new GetTeacherListBase();
            JSONObject jsonObject = new JSONObject(json);

            getTeacherListBase.ResultType = jsonObject.getInt("ResultType");
            getTeacherListBase.Message = jsonObject.getString("Message");
            // Only ResultType 0 fills the list; other values return ResultType and Message with
            // getTeacherList untouched.
            if (getTeacherListBase.ResultType ==0) {
                // Here AppendData must be an array, not the object form the detail and paging
                // replies use; an object throws and gives null.
                JSONArray teacherArray = jsonObject.getJSONArray("AppendData");
                if (teacherArray != null) {
                    for (int i = 0; i < teacherArray.length(); i++) {
                        JSONObject teacherJson = teacherArray.getJSONObject(i);
                        GetTeacherList getTeacherList=new GetTeacherList();
                        getTeacherList.Id=teacherJson.getString("Id");
                        getTeacherList.UserId=teacherJson.getString("UserId");
                        getTeacherList.UserHead =  teacherJson.getString("UserHead");
                        getTeacherList.UserName=teacherJson.getString("UserName");
                        getTeacherList.SubjectName=teacherJson.getString("SubjectName");
                        getTeacherList.GradeName=teacherJson.getString("GradeName");
                        getTeacherList.PeriodName =  teacherJson.getString("PeriodName");
                        getTeacherList.TeacherTypeId=teacherJson.getString("TeacherTypeId");
                        getTeacherList.TeacherTypeName =  teacherJson.getString("TeacherTypeName");
                        getTeacherList.Score=teacherJson.getString("Score");
                        getTeacherList.BoardCount=teacherJson.getString("BoardCount");
                        getTeacherList.States =  teacherJson.getString("States");
                        getTeacherList.YXAccid =  teacherJson.getString("YXAccid");
                        // IsCollection is the one field read as an int. A non-numeric value throws
                        // and discards the whole list, not just this entry.
                        getTeacherList.IsCollection=teacherJson.getInt("IsCollection");
                        getTeacherListBase.getTeacherList.add(getTeacherList);
                    }
                }
            }
            return getTeacherListBase;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
