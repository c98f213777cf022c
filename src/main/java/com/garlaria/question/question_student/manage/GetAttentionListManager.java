/*
 * Loads the student's collected teachers from /Student/CollectionTeacher/MyCollection and maps
 * each array entry to a CollectionTeacher. getResponseString signs the request with uid, timestamp
 * and tk and returns the response body. parseJson reads ResultType and Message, and walks
 * AppendData as an array only when ResultType is 0. Any exception while parsing makes the result
 * null.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.CollectionTeacher;
import com.garlaria.question.question_student.entity.CollectionTeacherBase;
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

public class GetAttentionListManager extends AbstractManager<CollectionTeacherBase> {
	private Context mContext;
	private Cookie mCookie;

	public GetAttentionListManager(Context pContext) {
		super(pContext);
		TAG = getClass().getSimpleName();
		this.mContext = pContext;
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		// mCookie is reassigned on every request. The user id defaults to an empty string when
		// none has been stored.
		mCookie = Cookie.getInstance(mContext);
		String uid = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		long timestamp = System.currentTimeMillis();
		parameters.add(new BasicNameValuePair("timestamp", "" + timestamp));
		// tk hashes the uid text followed by the digits of the same timestamp that is sent in its
		// own parameter. For example, uid 7 and timestamp 500 give MD5Encode("7500").
		parameters.add(new BasicNameValuePair("tk",
				Question_MD5.MD5Encode(uid + timestamp)));
		parameters.add(new BasicNameValuePair("uid", uid));
		Log.e("TAG",
				"鼬====="+HostUrlUtil.getInstance().getUrl(mCookie) + "/Student/CollectionTeacher/MyCollection?uid"+uid+"&tk="+Question_MD5.MD5Encode(uid + timestamp)+"&timestamp="+timestamp);
		return CSInteraction.getInstance().requestServerWithPost(
				context,
				HostUrlUtil.getInstance().getUrl(mCookie) + "/Student/CollectionTeacher/MyCollection",
				parameters, false, true).responseString;
	}

	@Override
	protected CollectionTeacherBase parseJson(String json) {
		Log.e("TAG", "鼬=====" + json);
		try {
			CollectionTeacherBase collectionTeacherBase = new CollectionTeacherBase();
			JSONObject jsonObject = new JSONObject(json);
			collectionTeacherBase.ResultType = jsonObject.getInt("ResultType");
			collectionTeacherBase.Message = jsonObject.getString("Message");
			if (collectionTeacherBase.ResultType == 0) {
				// Here AppendData is itself the array, not an object that wraps one. An empty
				// array adds nothing to collectionTeachers.
				JSONArray jsonArray1 = jsonObject.getJSONArray("AppendData");
				if (jsonArray1 != null) {
					for (int i = 0; i < jsonArray1.length(); i++) {
						JSONObject j_o = jsonArray1.getJSONObject(i);
						CollectionTeacher collectionTeacher=new CollectionTeacher();					
						collectionTeacher.GradeName = j_o.getString("GradeName");
						collectionTeacher.Id = j_o.getString("Id");
						collectionTeacher.UserId = j_o.getString("UserId");
						collectionTeacher.TeacherUserId = j_o.getString("TeacherUserId");
						collectionTeacher.TeacherUserHead = j_o.getString("TeacherUserHead");
						collectionTeacher.TeacherUserName = j_o.getString("TeacherUserName");
						collectionTeacher.PeriodName = j_o.getString("PeriodName");
						collectionTeacher.SubjectName = j_o.getString("SubjectName");
						collectionTeacher.Score = j_o.getString("Score");
						collectionTeacher.AnswerCount = j_o.getString("AnswerCount");
						collectionTeacher.TeacherTypeId = j_o.getString("TeacherTypeId");
						collectionTeacher.TeacherTypeName = j_o.getString("TeacherTypeName");
						// BoardCount is the only field read with getInt; every other field, scores
						// and counts included, is kept as a string. Each key must exist in every
						// entry, or the whole list is discarded and null is returned.
						collectionTeacher.BoardCount = j_o.getInt("BoardCount");
						collectionTeacher.TeacherStates = j_o.getString("TeacherStates");
						// The JSON key is spelled YXAccid while the field is YXaccid, so renaming
						// either side must keep this mapping intact.
						collectionTeacher.YXaccid = j_o.getString("YXAccid");

						collectionTeacherBase.collectionTeachers.add(collectionTeacher);
					}
				}
			}
			return collectionTeacherBase;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
