/*
 * Loads one page of the user's questions from /Question/List, filtered by the state and subject
 * key given to the constructor. The reply is parsed into a QuestionBase holding Page, TotalPage
 * and that page's Question items. The page number and filters are fixed when the manager is built
 * and the class has no setters, so each page needs its own instance.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.Question;
import com.garlaria.question.question_student.entity.QuestionBase;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetQuestionManager extends AbstractManager<QuestionBase> {

	private Context mContext;
	private Cookie mCookie;


    /**
     * _curPage is sent as Page, state as QuestionState and key as SubjectId.
     */
    private int _curPage;
    private String state;
    private String key;

	public GetQuestionManager(Context context, String state,int _curPage,String key) {
		super(context);
		TAG = getClass().getSimpleName();
		mContext = context;
        this.state = state;
        this._curPage = _curPage;
        this.key = key;
	}

	@Override
	protected String getResponseString(Bundle params) {

		mCookie = Cookie.getInstance(mContext);

		String uid = mCookie.getShare().getString("UserId", "");

		List<BasicNameValuePair> _httpParams = new ArrayList<BasicNameValuePair>();

		long _timestamp = System.currentTimeMillis();
		_httpParams.add(new BasicNameValuePair("timestamp",
				String.valueOf(_timestamp)));

		// The token is the MD5 of uid followed by the timestamp digits; an unset UserId leaves
		// just the digits.
		String _tk = Question_MD5.MD5Encode(uid + _timestamp);
		_httpParams.add(new BasicNameValuePair("tk", _tk));
		_httpParams.add(new BasicNameValuePair("uid", uid));

        _httpParams.add(new BasicNameValuePair("Page", _curPage + ""));
        // state and key are concatenated with an empty string, so a null value goes out as the
        // text "null".
        _httpParams.add(new BasicNameValuePair("QuestionState", state + ""));
        _httpParams.add(new BasicNameValuePair("SubjectId", key + ""));
        // Logs the subject filter at error level.
        Log.e("TAG", "===="+key);


		CSInteraction cs = CSInteraction.getInstance();

		// Returns the unparsed reply text.
		String result = cs.requestServerWithPost(context, HostUrlUtil
				.getInstance().getUrl(mCookie) + "/Question/List",
				_httpParams, false, true).responseString;
		return result;
	}

	@Override
	protected QuestionBase parseJson(String jsonString) {
		QuestionBase base = null;
        Log.e("TAG", "鼬====="+jsonString);
		try {
			base = new QuestionBase();
			JSONObject jBase = new JSONObject(jsonString);
			base.ResultType = jBase.getInt("ResultType");
			base.Message = jBase.getString("Message");

			if (base.ResultType == 0) {

				JSONObject jAppendData = jBase.getJSONObject("AppendData");
                // Page and TotalPage come from the reply, and comparing them shows whether more
                // pages follow: Page 2 with TotalPage 3 leaves page 3.
                base.Page = jAppendData.getInt("Page");
                base.TotalPage = jAppendData.getInt("TotalPage");

                JSONArray jItems = jAppendData.getJSONArray("Items");

				if (jItems != null) {

					for (int i = 0; i < jItems.length(); i++) {

                        Question question = new Question();
						JSONObject jList = jItems.getJSONObject(i);

						question.Id = jList.getString("Id");
                        question.Images = jList.getString("Images");
                        question.QuestionState = jList.getString("QuestionState");
                        question.GradeText = jList.getString("GradeText");
                        question.SubjectText = jList.getString("SubjectText");
                        question.CreateTime = jList.getString("CreateTime");
                        question.KnowledgeName = jList.getString("KnowledgeName");
                        // The JSON key is Infos, but the value is stored in the field named Info.
                        question.Info = jList.getString("Infos");

                        base.list.add(question);

					}


				}
			}


		} catch (Exception e) {
			// Any missing key or bad value in any item makes the whole page null rather than a
			// shorter list.
			base = null;
			e.printStackTrace();
		}
		return base;

	}

}
