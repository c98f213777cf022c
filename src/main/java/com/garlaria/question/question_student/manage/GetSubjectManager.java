/*
 * Fetches two key/value lists, subjects and teacher types, from /Common/GetSubjectsAndTeacherType
 * for the stored period, and parses them into a SubjectBase. Both arrays have the same Key/Value
 * shape and reuse the Subject type. Subjects go to list and teacher types to list2.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.Subject;
import com.garlaria.question.question_student.entity.SubjectBase;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetSubjectManager extends AbstractManager<SubjectBase> {

	private Context mContext;
	private Cookie mCookie;

	public GetSubjectManager(Context context) {
		super(context);
		TAG = getClass().getSimpleName();
		mContext = context;
	}

	@Override
	protected String getResponseString(Bundle params) {

		mCookie = Cookie.getInstance(mContext);

		String uid = mCookie.getShare().getString("UserId", "");
        // Read from the stored Question_PeriodId. It defaults to an empty string, which is still
        // sent.
        String PeriodId = mCookie.getShare().getString("Question_PeriodId", "");

		List<BasicNameValuePair> _httpParams = new ArrayList<BasicNameValuePair>();

		long _timestamp = System.currentTimeMillis();
		_httpParams.add(new BasicNameValuePair("timestamp",
				String.valueOf(_timestamp)));

		// MD5 over uid followed by the timestamp digits, the same input scheme as the other
		// managers.
		String _tk = Question_MD5.MD5Encode(uid + _timestamp);
		_httpParams.add(new BasicNameValuePair("tk", _tk));
		_httpParams.add(new BasicNameValuePair("uid", uid));

        _httpParams.add(new BasicNameValuePair("PeriodId", PeriodId));
        

		CSInteraction cs = CSInteraction.getInstance();

		// Returns the raw reply text; parseJson turns it into the two lists.
		String result = cs.requestServerWithPost(context, HostUrlUtil
				.getInstance().getUrl(mCookie) + "/Common/GetSubjectsAndTeacherType",
				_httpParams, false, true).responseString;
		return result;
	}

	@Override
	protected SubjectBase parseJson(String jsonString) {
		SubjectBase base = null;
        Log.e("TAG", "鼬====="+jsonString);
		try {
			base = new SubjectBase();
			JSONObject jBase = new JSONObject(jsonString);
			base.ResultType = jBase.getInt("ResultType");
			base.Message = jBase.getString("Message");

			// Only ResultType 0 fills the lists; any other value returns base with just ResultType
			// and Message.
			if (base.ResultType == 0) {

				JSONObject jAppendData = jBase.getJSONObject("AppendData");

				JSONArray jSubjects = jAppendData.getJSONArray("subject");

				for (int i = 0; i < jSubjects.length(); i++) {

                    Subject chats = new Subject();
					JSONObject jChats = jSubjects.getJSONObject(i);

					// The reply uses capitalised Key and Value, which are stored in lower-case
					// fields.
					chats.key = jChats.getString("Key");
                    chats.value = jChats.getString("Value");

                    base.list.add(chats);

				}

                // teacherType is required too. A missing array turns the whole result into null
                // even when subject parsed.
                JSONArray jSubjects2 = jAppendData.getJSONArray("teacherType");

                for (int i = 0; i < jSubjects2.length(); i++) {

                    Subject chats = new Subject();
                    JSONObject jChats = jSubjects2.getJSONObject(i);

                    chats.key = jChats.getString("Key");
                    chats.value = jChats.getString("Value");

                    base.list2.add(chats);

                }



			}


		} catch (Exception e) {
			// Any exception discards both lists and returns null.
			base = null;
			e.printStackTrace();
		}
		return base;

	}

}
