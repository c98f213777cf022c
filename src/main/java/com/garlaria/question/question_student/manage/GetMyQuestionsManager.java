/*
 * Fetches one page of the student's collected questions for a subject id and maps it onto a
 * Questions entity. getResponseString reads the stored user id, derives tk from it and a fresh
 * timestamp, logs a readable form of the call, and posts the page and subject to the collect
 * endpoint. When ResultType is 0, parseJson fills Page, TotalPage and one Question per element of
 * AppendData.Items.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.Question;
import com.garlaria.question.question_student.entity.Questions;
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
 * 我的收藏
 */
public class GetMyQuestionsManager extends AbstractManager<Questions> {
	private Context mContext;
	private Cookie mCookie;

	private String SubjectId;
	private String KnowledgeId;
	private int _curPage;

	/**
	 * curPage and subjectId go into the request unchanged; there is no range or null check here.
	 */
	public GetMyQuestionsManager(Context context, int curPage, String subjectId, String knowledgeId) {
		super(context);
		TAG = getClass().getSimpleName();
		this.mContext = context;

		SubjectId = subjectId;
		_curPage = curPage;
		KnowledgeId = knowledgeId;
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		mCookie = Cookie.getInstance(mContext);
		// An absent UserId becomes an empty uid, making tk depend on the timestamp alone.
		String uid = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		long timestamp = System.currentTimeMillis();
		list.add(new BasicNameValuePair("timestamp", "" + timestamp));
		// tk hashes uid followed by the same timestamp sent alongside it; e.g. uid 5 and timestamp
		// 20 give MD5Encode("520").
		list.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + timestamp)));
		list.add(new BasicNameValuePair("uid", uid));
		list.add(new BasicNameValuePair("_curPage", "" + _curPage));
		// The subject goes out under the short key SbjId; a null subjectId is sent as the text
		// "null".
		list.add(new BasicNameValuePair("SbjId", "" + SubjectId));
		Log.e("TAG", "鼬=====" + HostUrlUtil.getInstance().getUrl(mCookie) + "/Student/Collect/GetListPage?uid" + uid + "&tk=" + Question_MD5.MD5Encode(uid + timestamp) + "&timestamp=" + timestamp + "&_curPage=" + _curPage + "&SbjId=" + SubjectId);
		return CSInteraction.getInstance().requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie) + "/Student/Collect/GetListPage", list, false, true).responseString;
	}

	@Override
	protected Questions parseJson(String response) {
		Log.e("TAG", "鼬=====" + response);
		try {
			Questions baseEntry = new Questions();
			JSONObject JSONObject = new JSONObject(response);
			baseEntry.ResultType = JSONObject.getInt("ResultType");
			baseEntry.Message = JSONObject.getString("Message");
			// A non-zero ResultType skips AppendData, so Page, TotalPage and list stay as the new
			// entity holds them.
			if (baseEntry.ResultType == 0) {
				JSONObject items = JSONObject.getJSONObject("AppendData");
				baseEntry.Page = items.getInt("Page");
				baseEntry.TotalPage = items.getInt("TotalPage");
				JSONArray questionsJson = items.getJSONArray("Items");
				if (questionsJson != null) {
					for (int i = 0; i < questionsJson.length(); i++) {
						Question question = new Question();
						JSONObject questions = questionsJson.getJSONObject(i);
						question.Id = questions.getString("Id");
						question.Infos = questions.getString("Infos");
						question.Images = questions.getString("Images");
						question.SubjectText = questions.getString("SubjectText");
						question.CreateTime = questions.getString("CreateTime");
						question.KnowledgeName = questions.getString("KnowledgeName");
						question.Audios = questions.getString("Audios");
						// AudiosTime is the one numeric item field; a non-numeric value makes
						// getInt throw, and the whole result becomes null.
						question.AudiosTime = questions.getInt("AudiosTime");
						// Questions are appended in array order, to the list of the entity created
						// in this call.
						baseEntry.list.add(question);
					}
				}
			}
			return baseEntry;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
