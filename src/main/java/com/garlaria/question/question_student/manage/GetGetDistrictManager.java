/*
 * Loads the districts of one city and marks the district the user has stored as selected.
 * getResponseString posts cityId to /Common/GetDistrict with the same uid, timestamp and tk fields
 * as the other requests. parseJson reads the reply into a GetDistrict whose AppendData holds one
 * District per array item. parseJson reads mCookie, which only getResponseString sets, so
 * getResponseString must have run first on the same instance; if it has not, the exception is
 * caught and null is returned.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.District;
import com.garlaria.question.question_student.entity.GetDistrict;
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

/**
 * 获取区
 */
public class GetGetDistrictManager extends AbstractManager<GetDistrict> {

    private Context mContext;
    private Cookie mCookie;
    /**
     * City id passed to the constructor and sent verbatim as the cityId field.
     */
    private String cityId = "";

    public GetGetDistrictManager(Context context, String id) {
        super(context);
        TAG = getClass().getSimpleName();
        mContext = context;
        cityId = id;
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


        params.add(new BasicNameValuePair("cityId", cityId));
        CSInteraction manager = CSInteraction.getInstance();
        HostUrlUtil hu = HostUrlUtil.getInstance();
        return manager.requestServerWithPost(context, hu.getUrl(mCookie) + "/Common/GetDistrict", params, false,
            true).responseString;
    }

    @Override
    protected GetDistrict parseJson(String jsonString) {
        Log.e("TAG", "鼬=====" + jsonString);
        GetDistrict getDistrict = new GetDistrict();
        try {
            // The stored district id, compared with each item's Id below. It defaults to the empty
            // string when nothing is stored.
            String district = mCookie.getShare().getString("Question_DistrictId", "");
            JSONObject a = new JSONObject(jsonString);
            getDistrict.ResultType = a.getInt("ResultType");
            getDistrict.Message = a.getString("Message");
            // For a non-zero ResultType only ResultType and Message are filled, and no districts
            // are added.
            if (getDistrict.ResultType == 0) {
                JSONArray array = a.getJSONArray("AppendData");
                if (array != null) {
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject item = array.getJSONObject(j);
                        District city = new District();
                        city.Id = item.getString("Id");
                        city.Name = item.getString("Name");
                        // This is an exact string match. With "12" stored and items "11" and "12",
                        // only the second gets isSelected. Every item whose Id matches is flagged.
                        if (district.equals(city.Id)) {
                            city.isSelected = true;
                        }
                        getDistrict.AppendData.add(city);
                    }
                }
            }
            return getDistrict;
        } catch (Exception e) {
            // Any missing key or wrong JSON type in any item discards the whole list, and the
            // method returns null rather than a partial result.
            e.printStackTrace();
        }
        return null;
    }
}
