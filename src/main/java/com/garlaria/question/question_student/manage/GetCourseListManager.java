/*
 * Requests one page of courses from /Student/Course/GetCourseList and parses the paged reply into
 * a TeacherBase holding Teacher entries. Results are filtered by grade, subject, teacher id,
 * teacher name and begin time. The filters are fixed at construction and read by
 * getResponseString, which adds them to the usual uid, timestamp and tk signing. parseJson fills
 * the paging counters and items only when ResultType is 0. Any parse exception is caught and null
 * is returned.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.Teacher;
import com.garlaria.question.question_student.entity.TeacherBase;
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

public class GetCourseListManager extends AbstractManager<TeacherBase> {

	private Context mContext;
	/**
	 * Despite its name, this value is sent as the _curPage parameter, not as dayState.
	 */
	private String dayState;
	private Cookie mCookie;
	private String GradeId;
	private String SubjectId;
	private String TeacherUserId;
	private String TeacherName;
	/**
	 * Starts as an empty string, so the constructor without BeginTime still sends a BeginTime
	 * parameter with an empty value.
	 */
	private String BeginTime="";

	/**
	 * Leaves BeginTime at its empty default. Every other filter is stored exactly as given, null
	 * included, and is later passed as-is into a BasicNameValuePair.
	 */
	public GetCourseListManager(Context pContext, String dayState, String GradeId,
								String SubjectId, String TeacherUserId, String TeacherName) {
		super(pContext);
		TAG = this.getClass().getSimpleName();
		mContext = pContext;
		this.dayState = dayState;
		this.GradeId = GradeId;
		this.SubjectId = SubjectId;
		this.TeacherUserId = TeacherUserId;
		this.TeacherName = TeacherName;
	}
	/**
	 * Same as the other constructor, but it also sets the BeginTime filter sent with each request.
	 */
	public GetCourseListManager(Context pContext, String dayState, String GradeId,
								String SubjectId, String TeacherUserId, String TeacherName,String BeginTime) {
		super(pContext);
		TAG = this.getClass().getSimpleName();
		mContext = pContext;
		this.dayState = dayState;
		this.GradeId = GradeId;
		this.SubjectId = SubjectId;
		this.TeacherUserId = TeacherUserId;
		this.TeacherName = TeacherName;
		this.BeginTime = BeginTime;
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		mCookie = Cookie.getInstance(mContext);
		String uid = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		long timestamp = System.currentTimeMillis();
		parameters.add(new BasicNameValuePair("timestamp", timestamp + ""));
		// tk is MD5Encode of the uid followed by the timestamp digits. For example, uid 3 at
		// timestamp 1000 hashes "31000", and that timestamp is sent alongside it.
		parameters.add(new BasicNameValuePair("tk",
				Question_MD5.MD5Encode(uid + timestamp)));
		parameters.add(new BasicNameValuePair("uid", uid));
		// The dayState parameter sent to the server is always 0, whatever the dayState field
		// holds. The field supplies the page number on the next line instead.
		parameters.add(new BasicNameValuePair("dayState", 0 + ""));
		parameters.add(new BasicNameValuePair("_curPage", dayState));
		parameters.add(new BasicNameValuePair("GradeId", GradeId));
		parameters.add(new BasicNameValuePair("SubjectId", SubjectId));
		parameters.add(new BasicNameValuePair("TeacherUserId", TeacherUserId));
		parameters.add(new BasicNameValuePair("TeacherName", TeacherName));
		parameters.add(new BasicNameValuePair("BeginTime", BeginTime));
		Log.e("TAG",
				"鼬====="+HostUrlUtil.getInstance().getUrl(mCookie) + "/Student/Course/GetCourseList?uid=" + uid
						+ "&tk=" + Question_MD5.MD5Encode(uid + timestamp)
						+ "&timestamp=" + timestamp + "&dayState=" + 0
						+ "&_curPage=" + dayState + "&GradeId=" + GradeId
						+ "&SubjectId=" + SubjectId + "&TeacherUserId="
						+ TeacherUserId + "&TeacherName=" + TeacherName
						+ "&BeginTime=" + BeginTime);

		/**
		 * 参数
		 * timestamp:时间戳
		 * tk:MD5(USERID+timestamp)
		 * uid:用户id
		 * dayState:0
		 * _curPage:页码
		 * GradeId:年级Id
		 * SubjectId:科目id
		 * TeacherUserId:老师id
		 * TeacherName:老师名称
		 * BeginTime:开始时间
		 */

		return CSInteraction.getInstance().requestServerWithPost(
				context,
				HostUrlUtil.getInstance().getUrl(mCookie) + "/Student/Course/GetCourseList",
				parameters, false, true).responseString;
	}

	@Override
	protected TeacherBase parseJson(String json) {
		Log.e("TAG", "鼬=====" + json);
		try {
			JSONObject jsonObject = new JSONObject(json);
			TeacherBase teacherBase=new TeacherBase();
			teacherBase.ResultType = jsonObject.getInt("ResultType");
			teacherBase.Message = jsonObject.getString("Message");
			if (teacherBase.ResultType == 0) {
				JSONObject appendData = jsonObject.getJSONObject("AppendData");
				// Page, Total and TotalPage are all read as ints from the AppendData object. A
				// missing or non-numeric value aborts the parse before any item is read.
				teacherBase.Page = appendData.getInt("Page");
				teacherBase.Total = appendData.getInt("Total");
				teacherBase.TotalPage = appendData.getInt("TotalPage");
				// Items must be present as an array. Its elements are appended in server order to
				// teacherBase.teachers.
				JSONArray jsonArray1 = appendData.getJSONArray("Items");
				if (jsonArray1 != null) {
					for (int i = 0; i < jsonArray1.length(); i++) {
						Teacher teacher = new Teacher();
						JSONObject j_o = jsonArray1.getJSONObject(i);
						// Every Teacher field here, ids and counts included, is read as a string.
						// Each of these keys must be present in every item, or the whole page is
						// discarded and null is returned.
						teacher.Id = j_o.getString("Id");
						teacher.UserId = j_o.getString("UserId");
						teacher.BeginTime = j_o.getString("BeginTime");
						teacher.EndTime = j_o.getString("EndTime");
						teacher.SubjectId = j_o.getString("SubjectId");
						teacher.GradeId = j_o.getString("GradeId");
						teacher.OrderCount = j_o.getString("OrderCount");
						teacher.PeriodName = j_o.getString("PeriodName");
						teacher.UserCount = j_o.getString("UserCount");
						teacher.StudentUserIds = j_o.getString("StudentUserIds");
						teacher.StudentNames = j_o.getString("StudentNames");
						teacher.NewOrderCount = j_o.getString("NewOrderCount");
						teacher.BeginTimeStr = j_o.getString("BeginTimeStr");
						teacher.TimeDesc = j_o.getString("TimeDesc");
						teacher.EndTimeStr = j_o.getString("EndTimeStr");
						teacher.SubjectName = j_o.getString("SubjectName");
						teacher.GradeName = j_o.getString("GradeName");
						teacher.TeacherName = j_o.getString("TeacherName");
						teacher.TeacherHead = j_o.getString("TeacherHead");
						teacher.CardCount = j_o.getString("CardCount");
						teacher.TeacherTypeName = j_o.getString("TeacherTypeName");
						teacher.TeacherTypeId = j_o.getString("TeacherTypeId");


						teacherBase.teachers.add(teacher);
					}
				}
			}
			return teacherBase;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This line is reached only after a caught exception. So null means the reply could not be
		// parsed, while a nonzero ResultType still returns a TeacherBase carrying its Message.
		return null;
	}
}
