/*
 * Fetches the city list from /Common/GetCity and flags the city whose Id matches the stored
 * Question_CityId. getResponseString signs the request and also sets mCookie, which parseJson
 * reads later. parseJson therefore relies on getResponseString having already run on the same
 * instance. Cities are added only when ResultType is 0, and any parse failure returns null.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.City;
import com.garlaria.question.question_student.entity.GetCity;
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

public class GetCityManager extends AbstractManager<GetCity> {
	private Context mContext;
	private Cookie mCookie;

	public GetCityManager(Context pContext) {
		super(pContext);
		TAG = getClass().getSimpleName();
		this.mContext = pContext;
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		// Assigning mCookie here is what makes it available to parseJson. Parsing without a prior
		// request hits a null mCookie, and the catch turns that into a null result.
		mCookie = Cookie.getInstance(mContext);
		String uid = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		long timestamp = System.currentTimeMillis();
		parameters.add(new BasicNameValuePair("timestamp", "" + timestamp));
		parameters.add(new BasicNameValuePair("tk",
				Question_MD5.MD5Encode(uid + timestamp)));
		parameters.add(new BasicNameValuePair("uid", uid));
		return CSInteraction.getInstance().requestServerWithPost(
				context,
				HostUrlUtil.getInstance().getUrl(mCookie) + "/Common/GetCity",
				parameters, false, true).responseString;
	}

	@Override
	protected GetCity parseJson(String json) {
		Log.e("TAG", "鼬=====" + json);
		try {
			// The stored city id is read once per parse and compared by string equality with each
			// entry's Id. Every entry that matches is flagged, so duplicate Ids would all be
			// marked selected.
			String  cityId=mCookie.getShare().getString("Question_CityId", "");
			// The local variable is named AppendData and its list field is also called AppendData.
			// The cities go into that inner list.
			GetCity AppendData = new GetCity();
			JSONObject jsonObject = new JSONObject(json);
			AppendData.ResultType = jsonObject.getInt("ResultType");
			AppendData.Message = jsonObject.getString("Message");
			if (AppendData.ResultType == 0) {
				JSONArray jsonArray = jsonObject
						.getJSONArray("AppendData");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject j_o = jsonArray.getJSONObject(i);
						City city=new City();
						city.Id = j_o.getString("Id");
						city.Name = j_o.getString("Name");
						// mark the city the user picked before
						if (cityId.equals(city.Id)){
							city.isSelected=true;
						}
						AppendData.AppendData.add(city);
					}
				}
			}
			return AppendData;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
