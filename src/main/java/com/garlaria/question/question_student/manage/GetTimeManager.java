/*
 * Fetches one page of the signed-in user's usage records. getResponseString posts uid, a
 * timestamp, an MD5 token and the page number fixed at construction to /Order/MyUsingDesc and
 * returns the raw body. parseJson turns a reply of that shape into a TimeRecordBase, copying Page,
 * TotalPage and Total into moneyRecordPage and appending one TimeRecord per Items entry. _curPage
 * is set only in the constructor, so reading another page means creating a new manager.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.TimeRecord;
import com.garlaria.question.question_student.entity.TimeRecordBase;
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

public class GetTimeManager extends AbstractManager<TimeRecordBase>{

    private Context mContext;
    private Cookie mCookie;
    /**
     * Page number posted as text under _curPage, e.g. 2 is sent as "2"; it never changes after
     * construction.
     */
    private int _curPage;

    public GetTimeManager(Context context,int _curPage) {
        super(context);
        TAG = this.getClass().getSimpleName();
        mContext = context;
        this._curPage=_curPage;
    }

    @Override
    protected String getResponseString(Bundle params) {
        mCookie = Cookie.getInstance(mContext);
        String uid = mCookie.getShare().getString("UserId", "");
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        long timestamp = System.currentTimeMillis();
        nvps.add(new BasicNameValuePair("timestamp", timestamp + ""));
        // tk is computed from the same uid and timestamp posted alongside it, which is why
        // timestamp is taken once into a local. Calling currentTimeMillis again here could make
        // the hash and the posted time disagree.
        nvps.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + timestamp)));
        nvps.add(new BasicNameValuePair("uid", uid));
        nvps.add(new BasicNameValuePair("_curPage",_curPage+""));
        // Exceptions from the Cookie lookup or the request are not caught here and reach the
        // caller.
        return CSInteraction.getInstance().requestServerWithPost(context,
                HostUrlUtil.getInstance().getUrl(mCookie) + "/Order/MyUsingDesc", nvps, false, true).responseString;
    }

    @Override
    protected TimeRecordBase parseJson(String json) {
        Log.e("TAG", "鼬=====" + json);
        try {
            TimeRecordBase timeRecordBase=new TimeRecordBase();
            JSONObject jsonObject = new JSONObject(json);
            timeRecordBase.ResultType = jsonObject.getInt("ResultType");
            timeRecordBase.Message = jsonObject.getString("Message");
            // Only ResultType 0 fills paging data; otherwise moneyRecordPage is returned as the
            // entity built it, with only ResultType and Message set.
            if ( timeRecordBase.ResultType ==0){
                JSONObject jsonObject2=jsonObject.getJSONObject("AppendData");
                // Page, TotalPage and Total are copied as sent, not derived, and must be integers.
                // A missing or non-numeric value throws and the method returns null rather than a
                // partial page.
                timeRecordBase.moneyRecordPage.Page=jsonObject2.getInt("Page");
                timeRecordBase.moneyRecordPage.TotalPage=jsonObject2.getInt("TotalPage");
                timeRecordBase.moneyRecordPage.Total=jsonObject2.getInt("Total");
                JSONArray timeRecordArray=jsonObject2.getJSONArray("Items");
                // Records are appended to moneyRecordPage.list in reply order; one entry missing a
                // key discards the whole page.
                for (int i=0;i<timeRecordArray.length();i++){
                    JSONObject timeJson=timeRecordArray.getJSONObject(i);
                    TimeRecord timeRecord=new TimeRecord();
                    timeRecord.Id=timeJson.getString("Id");
                    timeRecord.UserId=timeJson.getString("UserId");
                    timeRecord.Name =  timeJson.getString("Name");
                    timeRecord.TypeId=timeJson.getString("TypeId");
                    timeRecord.Type=timeJson.getString("Type");
                    timeRecord.UsingDate =  timeJson.getString("UsingDate");
                    timeRecord.UsingDesc=timeJson.getString("UsingDesc");
                    timeRecord.TeacherName =  timeJson.getString("TeacherName");
                    timeRecord.TeacherHead=timeJson.getString("TeacherHead");
                    timeRecord.TeacherUserId=timeJson.getString("TeacherUserId");
                    timeRecord.Icon =  timeJson.getString("Icon");
                    timeRecord.CreateTime=timeJson.getString("CreateTime");
                    // ListType is the only record field read as an int, so it must be numeric
                    // while the others may be any JSON value.
                    timeRecord.ListType=timeJson.getInt("ListType");
                    timeRecordBase.moneyRecordPage.list.add(timeRecord);
                }
            }
            return timeRecordBase;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
