/*
 * Fetches the knowledge points of one subject as key/value pairs. getResponseString posts the
 * signed user id, timestamp and SubjectId to GetKnowledgesBySubjectId on the Cookie-selected host.
 * parseJson fills a ChooseSubject_Base with ResultType and Message and, when ResultType is 0, one
 * ChooseSubject per element of AppendData.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.entity.ChooseSubject;
import com.garlaria.question.question_student.entity.ChooseSubject_Base;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseKnowManager extends AbstractManager<ChooseSubject_Base> {
	private Cookie mCookie;
	private Context mContext;
	/**
	 * Subject whose knowledge points are requested; sent as SubjectId.
	 */
	private String subjectid;

	public ChooseKnowManager(Context context, String subjectid) {
		super(context);
		TAG = getClass().getSimpleName();
		mContext = context;
		this.subjectid = subjectid;
	}

	@Override
	protected String getResponseString(Bundle requestParams) {

		mCookie = Cookie.getInstance(mContext);
		SharedPreferences user_table = mCookie.getShare();
		String userid = user_table.getString("UserId", "");

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		long currentTime = System.currentTimeMillis();
		params.add(new BasicNameValuePair("timestamp", currentTime + ""));
		// Signed as MD5 of user id plus timestamp digits, with that same timestamp sent alongside;
		// with no stored UserId the hash covers the timestamp alone.
		String token = Question_MD5.MD5Encode(userid + currentTime);
		params.add(new BasicNameValuePair("tk", token));

		params.add(new BasicNameValuePair("uid", userid));
		params.add(new BasicNameValuePair("SubjectId", subjectid));

		String responseString = CSInteraction.getInstance()
				.requestServerWithPost(context,
						HostUrlUtil.getInstance().getUrl(mCookie) + "/QuestionKnowledge/GetKnowledgesBySubjectId", params,
						false, true).responseString;
		return responseString;
	}

	@Override
	protected ChooseSubject_Base parseJson(String jsonStirng) {
		Log.e("TAG", "\u9f2c====="+jsonStirng);
		ChooseSubject_Base baseEntry = null;
		try {
			baseEntry = new ChooseSubject_Base();
			JSONObject jsonObject = new JSONObject(jsonStirng);
			baseEntry.ResultType = jsonObject.getInt("ResultType");
			baseEntry.Message = jsonObject.getString("Message");
			// AppendData is read only on ResultType 0; any other code yields an entry holding just
			// ResultType and Message, with no ChooseSubject items added.
			if (baseEntry.ResultType == 0) {
				JSONArray builds = jsonObject.getJSONArray("AppendData");
				if (builds != null) {
					for (int i = 0; i < builds.length(); i++) {
					ChooseSubject build =new ChooseSubject();
					// The outer object is no longer needed, so the variable is reused for each
					// array element. Key and Value are both required, and one missing field makes
					// getString throw.
					jsonObject=builds.getJSONObject(i);
					build.Key=jsonObject.getString("Key");
					build.Value=jsonObject.getString("Value");
					baseEntry.chooseSubjects.add(build);
					}
				}
			}
		} catch (Exception e) {
			// A failure part-way through the loop discards the items already added: the whole
			// result becomes null, never a partial list.
			e.printStackTrace();
			baseEntry = null;
		}
		return baseEntry;
	}

}
