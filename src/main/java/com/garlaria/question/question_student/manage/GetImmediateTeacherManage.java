/*
 * Posts SubjectId with uid, timestamp and tk to the same /Student/Board/GetImmediateTeacherList
 * path as GetImmediateTeacherListManager, but without a PeriodId field. parseJson fills only
 * ResultType and Message of a GetImmediateTeacherListBase, and returns null if parsing throws.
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

public class GetImmediateTeacherManage extends AbstractManager<GetImmediateTeacherListBase> {

    private Context mContext;
    private Cookie mCookie;
    //学科
    private String SubjectId = "";

    public GetImmediateTeacherManage(Context context, String subjectid) {
        super(context);
        TAG = getClass().getSimpleName();
        mContext = context;
        // Subject id from the caller, sent as SubjectId. Appending "" in the request turns a null
        // id into the text "null".
        SubjectId = subjectid;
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

        // No PeriodId is added here, unlike the list manager's request to the same path.
        params.add(new BasicNameValuePair("SubjectId", SubjectId + ""));

        CSInteraction manager = CSInteraction.getInstance();
        HostUrlUtil hu = HostUrlUtil.getInstance();
        return manager.requestServerWithPost(context, hu.getUrl(mCookie) + "/Student/Board/GetImmediateTeacherList",
            params, false, true).responseString;
    }

    @Override
    protected GetImmediateTeacherListBase parseJson(String jsonString) {
        Log.e("TAG", "鼬=====" + jsonString);
        GetImmediateTeacherListBase baseEntry = new GetImmediateTeacherListBase();
        try {
            JSONObject a = new JSONObject(jsonString);
            baseEntry.ResultType = a.getInt("ResultType");
            baseEntry.Message = a.getString("Message");
            if (baseEntry.ResultType == 0) {
                // On success AppendData must still be a JSON array. If it is missing or of another
                // type, the method returns null instead of the entry.
                JSONArray array2 = a.getJSONArray("AppendData");
                // Items are not read into the result list
                for (int i = 0; i < array2.length(); i++) {
                    new GetImmediateTeacherList();
                }
            }
            // ResultType and Message are the only fields this parse fills.
            return baseEntry;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
