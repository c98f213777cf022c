/*
 * Fetches the full detail of one question from /Question/Detail and parses it into a
 * QuestionDetailBase. On success its questionDetails list receives a single QuestionDetail. The
 * request is signed from the stored UserId and the current time, like the other managers here, and
 * also sends a UserType fixed at 2. parseJson reads the student and teacher fields, score and flag
 * strings, and the reply list, and attaches the replies to the QuestionDetail before adding it to
 * base.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.QuestionDetail;
import com.garlaria.question.question_student.entity.QuestionDetailBase;
import com.garlaria.question.question_student.entity.QuestionReplyList;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取问题详情
 */
public class GetQuestionDetailManager extends
		AbstractManager<QuestionDetailBase> {

	private Context mContext;
	private Cookie mCookie;

	/**
	 * The question id to fetch, fixed per instance. A null id is sent as the text "null" because
	 * of the empty-string concatenation.
	 */
	private String id;

	public GetQuestionDetailManager(Context context, String id) {
		super(context);
		TAG = getClass().getSimpleName();
		mContext = context;
		this.id = id;
	}

	@Override
	protected String getResponseString(Bundle params) {

		mCookie = Cookie.getInstance(mContext);

		// Defaults to an empty string when no UserId is stored.
		String uid = mCookie.getShare().getString("UserId", "");

		List<BasicNameValuePair> _httpParams = new ArrayList<BasicNameValuePair>();

		long _timestamp = System.currentTimeMillis();
		_httpParams.add(new BasicNameValuePair("timestamp",
				String.valueOf(_timestamp)));

		// MD5 of uid immediately followed by the timestamp digits: uid "9" with timestamp 40
		// hashes "940".
		String _tk = Question_MD5.MD5Encode(uid + _timestamp);
		_httpParams.add(new BasicNameValuePair("tk", _tk));
		_httpParams.add(new BasicNameValuePair("uid", uid));
		_httpParams.add(new BasicNameValuePair("id", id + ""));
        // Always sent as the string "2", whatever the stored user data holds.
        _httpParams.add(new BasicNameValuePair("UserType", 2 + ""));

		CSInteraction cs = CSInteraction.getInstance();

		// Posts to the Detail endpoint and returns the raw reply text for parseJson.
		String result = cs.requestServerWithPost(context, HostUrlUtil
				.getInstance().getUrl(mCookie) + "/Question/Detail",
				_httpParams, false, true).responseString;
		return result;
	}

	@Override
	protected QuestionDetailBase parseJson(String jsonString) {
		QuestionDetailBase base = null;
        Log.e("TAG", "鼬====="+jsonString);
		try {
			base = new QuestionDetailBase();
			JSONObject jBase = new JSONObject(jsonString);
			base.ResultType = jBase.getInt("ResultType");
			base.Message = jBase.getString("Message");

			// Any non-zero ResultType leaves questionDetails empty, so index 0 exists only when
			// ResultType is 0.
			if (base.ResultType == 0) {

                JSONObject _jAppenda = jBase.getJSONObject("AppendData");
                QuestionDetail _appenda = new QuestionDetail();
				_appenda.Id = _jAppenda.getString("Id");
                _appenda.Head = _jAppenda.getString("Head");
                _appenda.UserName = _jAppenda.getString("UserName");
                _appenda.GradeText = _jAppenda.getString("GradeText");
                _appenda.SubjectText = _jAppenda.getString("SubjectText");
                _appenda.Images = _jAppenda.getString("Images");
                _appenda.Infos = _jAppenda.getString("Infos");
                _appenda.CreateTime = _jAppenda.getString("CreateTime");
                // IsShowScore, isCollection and isComplaint are kept as strings here, whereas
                // GetQuestionDetail2Manager reads its isCollect flag as an int.
                _appenda.IsShowScore = _jAppenda.getString("IsShowScore");
                _appenda.THead = _jAppenda.getString("THead");
                _appenda.KnowledgeName = _jAppenda.getString("KnowledgeName");
                _appenda.TUserName = _jAppenda.getString("TUserName");
                _appenda.TUserId = _jAppenda.getString("TUserId");
                _appenda.CardTypeImg = _jAppenda.getString("CardTypeImg");
                _appenda.Audios = _jAppenda.getString("Audios");
                _appenda.isCollection = _jAppenda.getString("isCollection");
                _appenda.isComplaint = _jAppenda.getString("isComplaint");
                // AudiosTime is the only field of the detail read as an int.
                _appenda.AudiosTime = _jAppenda.getInt("AudiosTime");
                _appenda.Score = _jAppenda.getString("Score");

                JSONArray jReplyList = _jAppenda.getJSONArray("QuestionReplyList");

                if (jReplyList != null) {

                    for (int i = 0; i < jReplyList.length(); i++) {

                        JSONObject jChats = jReplyList.getJSONObject(i);

                        QuestionReplyList chats = new QuestionReplyList();
                        // This endpoint's replies carry their time under TCreateTime. The
                        // history-detail manager reads CreateTime for the same field.
                        chats.TCreateTime = jChats.getString("TCreateTime");
                        chats.Contents = jChats.getString("Contents");
                        chats.Image = jChats.getString("Image");
                        chats.Audio = jChats.getString("Audio");
                        chats.AudioTime = jChats.getInt("AudioTime");
                        chats.IsTeacher = jChats.getInt("IsTeacher");


                        // Replies go into the detail's own list_replay, not into base.
                        _appenda.list_replay.add(chats);

                    }

                }

                // Added only after every field and reply has parsed, so a partly read detail never
                // reaches the list.
                base.questionDetails.add(_appenda);

			}


		} catch (Exception e) {
			// Any exception returns null, discarding ResultType and Message as well.
			base = null;
			e.printStackTrace();
		}
		return base;

	}

}
