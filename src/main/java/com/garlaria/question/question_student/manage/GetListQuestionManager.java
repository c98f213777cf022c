/*
 * Fetches one page of the student's question orders, filtered by a state and a history flag, and
 * maps it onto an OrderQuestionBase. getResponseString reads the stored user id, derives tk from
 * that id and a fresh timestamp, and logs a readable form of the call. It then posts the paging
 * and filter fields to the list endpoint under the HostUrlUtil base. parseJson turns the body into
 * page counters plus one OrderQuestion per element of AppendData.Items, and does so only when
 * ResultType is 0.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.OrderQuestion;
import com.garlaria.question.question_student.entity.OrderQuestionBase;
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
 * 提问列表
 */
public class GetListQuestionManager extends AbstractManager<OrderQuestionBase> {
	private Context mContext;
	private Cookie mCookie;
	/**
	 * Sent as the States parameter; a null state goes out as the text "null" because of the string
	 * concatenation.
	 */
	private String state;
	private int _curPage;
	private int pagesize;
	private int isHistory;
	/**
	 * curPage and pagesize are sent unchanged as _curPage and _pageSize, and isHistory as
	 * isHistory; none of them is range-checked here.
	 */
	public GetListQuestionManager(Context context, String state, int curPage, int pagesize, int isHistory) {
		super(context);
		TAG = getClass().getSimpleName();
		this.mContext = context;
		this.state = state;
		_curPage = curPage;
		this.pagesize = pagesize;
		this.isHistory = isHistory;
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		mCookie = Cookie.getInstance(mContext);
		// Falls back to an empty string when no UserId is stored, so tk is then built from the
		// timestamp alone.
		String uid = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		// The same timestamp feeds the timestamp field, the tk hash and the log line, so all three
		// agree; e.g. uid 7 and timestamp 900 give tk = MD5Encode("7900").
		long timestamp = System.currentTimeMillis();
		list.add(new BasicNameValuePair("timestamp", "" + timestamp));
		list.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + timestamp)));
		list.add(new BasicNameValuePair("uid", uid));
		list.add(new BasicNameValuePair("_curPage", "" + _curPage));
		list.add(new BasicNameValuePair("States", "" + state));
		list.add(new BasicNameValuePair("isHistory", "" + isHistory));
		list.add(new BasicNameValuePair("_pageSize", "" + pagesize));
		// The logged URL shows only some of the posted fields: States and isHistory are left out.
		// It recomputes tk with the same timestamp, so the logged tk equals the posted one.
		Log.e("TAG", "鼬=====" + HostUrlUtil.getInstance().getUrl(mCookie) + "/Student/OrderQuestion/GetList?uid" + uid + "&tk=" + Question_MD5.MD5Encode(uid + timestamp) + "&timestamp=" + timestamp + "&_curPage=" + _curPage + "&_pageSize=" + pagesize);
		return CSInteraction.getInstance().requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie) + "/Student/OrderQuestion/GetList", list, false, true).responseString;
	}

	@Override
	protected OrderQuestionBase parseJson(String response) {
		Log.e("TAG", "鼬=====" + response);
		try {
			OrderQuestionBase baseEntry = new OrderQuestionBase();
			JSONObject JSONObject = new JSONObject(response);
			baseEntry.ResultType = JSONObject.getInt("ResultType");
			baseEntry.Message = JSONObject.getString("Message");
			// With a non-zero ResultType, Page, TotalPage and the list stay as the new entity
			// holds them; only ResultType and Message come from the response.
			if (baseEntry.ResultType == 0) {
				JSONObject items = JSONObject.getJSONObject("AppendData");
				baseEntry.Page = items.getInt("Page");
				baseEntry.TotalPage = items.getInt("TotalPage");
				// Items is required: if the key is missing, getJSONArray throws and the catch
				// below turns the whole result into null.
				JSONArray orderQuestionsJson = items.getJSONArray("Items");
				if (orderQuestionsJson != null) {
					// Entries are appended in array order, so the list keeps the server's order.
					// Each listed key must be present in every element, or the whole page is
					// discarded.
					for (int i = 0; i < orderQuestionsJson.length(); i++) {
						OrderQuestion orderQuestion = new OrderQuestion();
						JSONObject orderQuestions = orderQuestionsJson.getJSONObject(i);
						orderQuestion.Id = orderQuestions.getString("Id");
						orderQuestion.UserId = orderQuestions.getString("UserId");
						orderQuestion.Infos = orderQuestions.getString("Infos");
						orderQuestion.Images = orderQuestions.getString("Images");
						orderQuestion.OrderCardId = orderQuestions.getString("OrderCardId");
						orderQuestion.GradeId = orderQuestions.getString("GradeId");
						orderQuestion.PeriodId = orderQuestions.getString("PeriodId");
						orderQuestion.SubjectId = orderQuestions.getString("SubjectId");
						orderQuestion.ProvinceId = orderQuestions.getString("ProvinceId");
						orderQuestion.CityId = orderQuestions.getString("CityId");
						orderQuestion.CreateTimeStr = orderQuestions.getString("CreateTimeStr");
						orderQuestion.DistrictId = orderQuestions.getString("DistrictId");
						orderQuestion.CourseId = orderQuestions.getString("CourseId");
						orderQuestion.TeacherUserId = orderQuestions.getString("TeacherUserId");
						orderQuestion.CourseBeginTime = orderQuestions.getString("CourseBeginTime");
						orderQuestion.CourseTimeInfo = orderQuestions.getString("CourseTimeInfo");
						orderQuestion.States = orderQuestions.getString("States");
						orderQuestion.RejReason = orderQuestions.getString("RejReason");
						orderQuestion.StatesName = orderQuestions.getString("StatesName");
						orderQuestion.CourseBeginTimeStr = orderQuestions.getString("CourseBeginTimeStr");
						orderQuestion.SubjectName = orderQuestions.getString("SubjectName");
						orderQuestion.GradeName = orderQuestions.getString("GradeName");
						orderQuestion.TeacherName = orderQuestions.getString("TeacherName");
						orderQuestion.TeacherHead = orderQuestions.getString("TeacherHead");
						orderQuestion.StudentName = orderQuestions.getString("StudentName");
						orderQuestion.StudentHead = orderQuestions.getString("StudentHead");
						orderQuestion.TeacherTypeName = orderQuestions.getString("TeacherTypeName");
						orderQuestion.TeacherTypeId = orderQuestions.getString("TeacherTypeId");
						orderQuestion.CardCount = orderQuestions.getString("CardCount");

						orderQuestion.QuestionType = orderQuestions.getString("QuestionType");
						orderQuestion.KnowledgeName = orderQuestions.getString("KnowledgeName");

						// Appends to the orderQuestions list of the entity made in this call, so
						// the results of separate calls never mix.
						baseEntry.orderQuestions.add(orderQuestion);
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
