/*
 * Requests the subject list for the stored period from /Common/GetLibrarySubjects and turns each
 * Key/Value pair into a ChooseSubject. The request uses the same uid, timestamp and tk signing as
 * the other managers, plus PeriodId. parseJson fills ChooseSubject_Base only when ResultType is 0.
 * It returns null if anything in the reply fails to parse.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.ChooseSubject;
import com.garlaria.question.question_student.entity.ChooseSubject_Base;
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

public class GetChooseSubject2Manager extends AbstractManager<ChooseSubject_Base> {
	private Context mContext;
	private Cookie mCookie;

	public GetChooseSubject2Manager(Context pContext) {
		super(pContext);
		TAG = getClass().getSimpleName();
		this.mContext = pContext;
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		mCookie = Cookie.getInstance(mContext);
		String uid = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		long timestamp = System.currentTimeMillis();
		parameters.add(new BasicNameValuePair("timestamp", "" + timestamp));
		parameters.add(new BasicNameValuePair("tk",
				Question_MD5.MD5Encode(uid + timestamp)));
		parameters.add(new BasicNameValuePair("uid", uid));
		// PeriodId comes from the Question_PeriodId preference and is sent as an empty string when
		// no period has been stored.
		parameters.add(new BasicNameValuePair("PeriodId",mCookie.getShare().getString("Question_PeriodId","")));

		return CSInteraction.getInstance().requestServerWithPost(
				context,
				HostUrlUtil.getInstance().getUrl(mCookie) + "/Common/GetLibrarySubjects",
				parameters, false, true).responseString;
	}

	@Override
	protected ChooseSubject_Base parseJson(String json) {
		Log.e("TAG", "鼬=====" + json);
		try {
			ChooseSubject_Base chooseSubject_base = new ChooseSubject_Base();
			// One variable is reused for every entry, but it gets a fresh ChooseSubject on each
			// pass, so every list entry is a distinct object.
			ChooseSubject chooseSubject = null;
			JSONObject jsonObject = new JSONObject(json);
			chooseSubject_base.ResultType = jsonObject.getInt("ResultType");
			chooseSubject_base.Message = jsonObject.getString("Message");
			if (chooseSubject_base.ResultType == 0) {
				// getJSONArray throws when AppendData is missing or is not an array, and that
				// exception sends the method to its null return.
				JSONArray jsonArray1 = jsonObject.getJSONArray("AppendData");
					for (int i = 0; i < jsonArray1.length(); i++) {
						chooseSubject=new ChooseSubject();
						JSONObject j = jsonArray1.getJSONObject(i);
						// Key and Value are both kept as strings. An entry lacking either one
						// aborts the whole parse.
						chooseSubject.Key = j.getString("Key");
						chooseSubject.Value = j.getString("Value");
						chooseSubject_base.chooseSubjects.add(chooseSubject);
					}
			}
			return chooseSubject_base;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
