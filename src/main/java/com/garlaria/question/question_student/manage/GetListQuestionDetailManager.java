/*
 * Fetches the detail of one question order for the logged-in student and maps it onto an
 * OrderQuestionDetail. getResponseString reads the user id from the Cookie preferences. It builds
 * a timestamp and a tk value from that id and timestamp, posts them with the order id to the
 * detail endpoint, and returns the raw body. parseJson turns such a body into the entity, filling
 * the detail fields only when ResultType is 0.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.OrderQuestionDetail;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 提问详情
 */
public class GetListQuestionDetailManager extends AbstractManager<OrderQuestionDetail> {
	private Context mContext;
	private Cookie mCookie;
	/**
	 * Order id sent as the id parameter; because the request builds it by string concatenation, a
	 * null value goes out as the text "null".
	 */
	private String id;

	public GetListQuestionDetailManager(Context context, String id) {
		super(context);
		TAG = getClass().getSimpleName();
		this.mContext = context;
		this.id = id;
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		mCookie = Cookie.getInstance(mContext);
		// Falls back to an empty string when no UserId is stored, so the request then carries an
		// empty uid and a tk built from the timestamp alone.
		String uid = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		// One timestamp is read and reused for both the timestamp and tk fields, so the two agree;
		// e.g. uid 42 and timestamp 5000 give tk = MD5Encode("425000").
		long timestamp = System.currentTimeMillis();
		list.add(new BasicNameValuePair("timestamp", "" + timestamp));
		list.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + timestamp)));
		list.add(new BasicNameValuePair("uid", uid));
		list.add(new BasicNameValuePair("id", "" + id));

		// Posts to the bare path, without the HostUrlUtil base that the other managers prepend,
		// and keeps only responseString from the result.
		return CSInteraction.getInstance()
				.requestServerWithPost(context, "/Student/OrderQuestion/GetDetail", list, false, true).responseString;
	}

	@Override
	protected OrderQuestionDetail parseJson(String response) {
		Log.e("TAG", "鼬=====" + response);
		try {
			OrderQuestionDetail baseEntry = new OrderQuestionDetail();
			JSONObject JSONObject = new JSONObject(response);
			baseEntry.ResultType = JSONObject.getInt("ResultType");
			baseEntry.Message = JSONObject.getString("Message");
			// A non-zero ResultType skips AppendData entirely, so only ResultType and Message are
			// set and callers must check ResultType before reading the rest.
			if (baseEntry.ResultType == 0) {
				JSONObject items = JSONObject.getJSONObject("AppendData");
				baseEntry.Id = items.getString("Id");
				baseEntry.UserId = items.getString("UserId");
				baseEntry.Infos = items.getString("Infos");
				baseEntry.Images = items.getString("Images");
				baseEntry.OrderCardId = items.getString("OrderCardId");
				baseEntry.GradeId = items.getString("GradeId");
				baseEntry.PeriodId = items.getString("PeriodId");
				baseEntry.SubjectId = items.getString("SubjectId");
				baseEntry.ProvinceId = items.getString("ProvinceId");
				baseEntry.CityId = items.getString("CityId");
				baseEntry.CreateTimeStr = items.getString("CreateTimeStr");
				baseEntry.DistrictId = items.getString("DistrictId");
				baseEntry.CourseId = items.getString("CourseId");
				baseEntry.TeacherUserId = items.getString("TeacherUserId");
				baseEntry.CourseBeginTime = items.getString("CourseBeginTime");
				baseEntry.CourseTimeInfo = items.getString("CourseTimeInfo");
				baseEntry.States = items.getString("States");
				baseEntry.RejReason = items.getString("RejReason");
				baseEntry.StatesName = items.getString("StatesName");
				baseEntry.CourseBeginTimeStr = items.getString("CourseBeginTimeStr");
				baseEntry.SubjectName = items.getString("SubjectName");
				baseEntry.GradeName = items.getString("GradeName");
				baseEntry.TeacherName = items.getString("TeacherName");
				baseEntry.TeacherHead = items.getString("TeacherHead");
				baseEntry.StudentName = items.getString("StudentName");
				baseEntry.StudentHead = items.getString("StudentHead");
				baseEntry.ImagesData = items.getString("ImagesData");
				baseEntry.TeacherTypeId = items.getString("TeacherTypeId");
				baseEntry.CardCount = items.getString("CardCount");
				baseEntry.TeacherTypeName = items.getString("TeacherTypeName");

				baseEntry.QuestionType = items.getString("QuestionType");
				baseEntry.KnowledgeName = items.getString("KnowledgeName");
			}
			return baseEntry;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
