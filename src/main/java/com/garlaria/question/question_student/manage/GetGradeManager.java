/*
 * Fetches the grades, grouped by period, for the period id given to the constructor.
 * getResponseString posts that id as PeriodId to /Common/GetGrades alongside uid, timestamp and
 * tk. parseJson builds a PeriodBase holding one Period per AppendData item, each with its own list
 * of Grade key/value pairs. Any parse failure yields null instead of a partial PeriodBase.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.Grade;
import com.garlaria.question.question_student.entity.Period;
import com.garlaria.question.question_student.entity.PeriodBase;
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

public class GetGradeManager extends AbstractManager<PeriodBase> {

    private Context mContext;
    private Cookie mCookie;
    /**
     * Period id from the constructor, sent as decimal text; for example, 3 becomes "3".
     */
    private int xueduan = 0;

    public GetGradeManager(Context context, int id) {
        super(context);
        TAG = getClass().getSimpleName();
        mContext = context;
        xueduan = id;
    }

    @Override
    protected String getResponseString(Bundle extras) {
        // mCookie is set each time a request is built. It supplies the stored UserId and is also
        // used to pick the host URL.
        mCookie = Cookie.getInstance(mContext);
        String UserId = mCookie.getShare().getString("UserId", "");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        long timestamp = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", timestamp + ""));
        params.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(UserId + timestamp)));
        params.add(new BasicNameValuePair("uid", UserId));

        params.add(new BasicNameValuePair("PeriodId", xueduan + ""));
        CSInteraction manager = CSInteraction.getInstance();
        HostUrlUtil hu = HostUrlUtil.getInstance();
        return manager.requestServerWithPost(context, hu.getUrl(mCookie) + "/Common/GetGrades", params, false,
            true).responseString;
    }

    @Override
    protected PeriodBase parseJson(String jsonString) {
        Log.e("TAG", "鼬=====" + jsonString);
        PeriodBase periodBase = new PeriodBase();
        try {
            JSONObject a = new JSONObject(jsonString);
            periodBase.ResultType = a.getInt("ResultType");
            periodBase.Message = a.getString("Message");
            // Failure replies keep ResultType and Message, and no periods are added to list.
            if (periodBase.ResultType == 0) {
                JSONArray array = a.getJSONArray("AppendData");
                for (int j = 0; j < array.length(); j++) {
                    JSONObject item = array.getJSONObject(j);
                    Period period;
                    period = new Period();
                    // Period items use the lower-case keys id, name and data, while their grade
                    // entries use Key and Value. A mismatch in either case throws, and the whole
                    // result becomes null.
                    period.id = item.getString("id");
                    period.name = item.getString("name");
                    // Each period must carry a data array, even an empty one. A period without a
                    // data key makes parsing return null.
                    JSONArray array2 = item.getJSONArray("data");
                    if(array2!=null){
                        for (int i = 0; i < array2.length(); i++) {
                            Grade grade = new Grade();
                            JSONObject item2 = array2.getJSONObject(i);
                            grade.key = item2.getString("Key");
                            grade.value = item2.getString("Value");
                            // Grades keep the server order within each period, and periods keep
                            // the AppendData order.
                            period.list.add(grade);
                        }
                    }
                    periodBase.list.add(period);
                }
            }
            return periodBase;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
