/*
 * Fetches one teacher's profile and course schedule for the signed-in student. getResponseString
 * builds a signed POST to /Student/TeacherDesc/GetInfo and returns the raw reply body. The POST is
 * made from the stored UserId, the current time and the teacher id held in the result field.
 * parseJson turns a reply of that shape into a TeacherInfoBase holding one TeacherIntroduce and a
 * list of TeacherCourse entries. The two methods share only the constructor arguments and the
 * Cookie that is looked up on each request.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.TeacherCourse;
import com.garlaria.question.question_student.entity.TeacherInfoBase;
import com.garlaria.question.question_student.entity.TeacherIntroduce;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetTeacherInfoDetaiManager extends AbstractManager<TeacherInfoBase> {

    private Cookie mCookie;
    private Context mContext;
    /**
     * Holds the teacher's user id given to the constructor, not a server result. It is posted
     * unchanged as TeacherUserId.
     */
    private String result;

    public GetTeacherInfoDetaiManager(Context context, String teacherUserId) {
        super(context);
        TAG = this.getClass().getSimpleName();
        this.mContext = context;
        this.result = teacherUserId;
    }

    @Override
    protected String getResponseString(Bundle params) {
        // The Cookie is looked up per request rather than in the constructor, so the uid below is
        // read at request time, not at construction.
        mCookie = Cookie.getInstance(mContext);
        // "" is passed as the fallback, so with no stored UserId an empty uid is posted and
        // hashed.
        String uid = mCookie.getShare().getString("UserId", "");
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("uid", uid));
        long timestamp = System.currentTimeMillis();
        nvps.add(new BasicNameValuePair("timestamp", timestamp + ""));
        // tk is the MD5 of uid followed directly by the millisecond timestamp. For example, uid
        // "42" and timestamp 1000 hash the text "421000". It must use the same two values posted
        // alongside it.
        nvps.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + timestamp)));
        nvps.add(new BasicNameValuePair("TeacherUserId", result));
        // Logs a query-string form of the request for debugging; the real call below sends these
        // parameters as a POST body.
        Log.e("TAG", "鼬=====" + HostUrlUtil.getInstance().getUrl(mCookie) + "/Student/TeacherDesc/GetInfo?uid="+uid+"&timestamp="+timestamp+"&TeacherUserId="+result+"&tk="+ User_MyMD5.MD5Encode(uid + timestamp));
        // Only responseString of the connection result is returned. Nothing here catches
        // exceptions, so any exception from the lookup or the request reaches the caller.
        return CSInteraction.getInstance().requestServerWithPost(context,
                HostUrlUtil.getInstance().getUrl(mCookie) + "/Student/TeacherDesc/GetInfo", nvps, false, false).responseString;
    }

    @Override
    protected TeacherInfoBase parseJson(String json) {
        Log.e("TAG", "鼬=====" + json);
        // Malformed JSON, a missing key or a wrong type anywhere in this block lands in the catch
        // and makes the method return null. Callers must therefore tell null (parse failure) apart
        // from a non-zero ResultType (server-reported failure).
        try {
            TeacherInfoBase teacherInfoBase = new TeacherInfoBase();
            JSONObject jsonObject = new JSONObject(json);

            teacherInfoBase.ResultType = jsonObject.getInt("ResultType");
            teacherInfoBase.Message = jsonObject.getString("Message");
            // ResultType 0 is the only case that fills details. For any other value the returned
            // object carries just ResultType and Message, and teacherIntroduce is never assigned
            // here.
            if (teacherInfoBase.ResultType == 0) {
                JSONObject AppendData = jsonObject.getJSONObject("AppendData");
                JSONObject desc = AppendData.getJSONObject("desc");
                teacherInfoBase.teacherIntroduce = new TeacherIntroduce();
                // Every desc field is read with getString, which also accepts numbers and JSON
                // null and turns them into text. A JSON null therefore arrives as the four-letter
                // string "null" rather than Java null, and a missing key throws.
                teacherInfoBase.teacherIntroduce.UserId = desc.getString("UserId");
                teacherInfoBase.teacherIntroduce.CollectionCount = desc.getString("CollectionCount");
                teacherInfoBase.teacherIntroduce.AnswerCount = desc.getString("AnswerCount");
                teacherInfoBase.teacherIntroduce.Score = desc.getString("Score");
                teacherInfoBase.teacherIntroduce.NowAnswerCount = desc.getString("NowAnswerCount");
                teacherInfoBase.teacherIntroduce.IsDel = desc.getString("IsDel");
                teacherInfoBase.teacherIntroduce.CreateTime = desc.getString("CreateTime");
                teacherInfoBase.teacherIntroduce.SchoolName = desc.getString("SchoolName");
                teacherInfoBase.teacherIntroduce.TeachingAge = desc.getString("TeachingAge");
                teacherInfoBase.teacherIntroduce.GradeSubject = desc.getString("GradeSubject");
                teacherInfoBase.teacherIntroduce.TeachingExp = desc.getString("TeachingExp");
                teacherInfoBase.teacherIntroduce.Education = desc.getString("Education");
                teacherInfoBase.teacherIntroduce.Honor = desc.getString("Honor");
                teacherInfoBase.teacherIntroduce.Profiles = desc.getString("Profiles");
                teacherInfoBase.teacherIntroduce.IsCollection = desc.getString("IsCollection");
                teacherInfoBase.teacherIntroduce.TeacherHead = desc.getString("TeacherHead");
                teacherInfoBase.teacherIntroduce.TeacherName = desc.getString("TeacherName");
                teacherInfoBase.teacherIntroduce.SubjectName = desc.getString("SubjectName");
                teacherInfoBase.teacherIntroduce.GradeName = desc.getString("GradeName");
                teacherInfoBase.teacherIntroduce.AllScore = desc.getString("AllScore");
                teacherInfoBase.teacherIntroduce.TeacherTypeName = desc.getString("TeacherTypeName");
                teacherInfoBase.teacherIntroduce.PeriodName = desc.getString("PeriodName");
                // BoardCount may be JSON null, which getString renders as "null"; that case maps
                // to 0. Otherwise getInt parses it, so 5 or "5" yields 5, while a non-numeric
                // string throws and the whole result becomes null.
                if("null".equals(desc.getString("BoardCount"))){
                    teacherInfoBase.teacherIntroduce.BoardCount = 0;
                }else{
                    teacherInfoBase.teacherIntroduce.BoardCount = desc.getInt("BoardCount");
                }

                // Same null-to-zero rule as BoardCount: "null" gives 0, anything else must parse
                // as an int.
                if("null".equals(desc.getString("BoardTimes"))){
                    teacherInfoBase.teacherIntroduce.BoardTimes = 0;
                }else{
                    teacherInfoBase.teacherIntroduce.BoardTimes = desc.getInt("BoardTimes");
                }

                teacherInfoBase.teacherIntroduce.TeacherStates = desc.getString("TeacherStates");
                teacherInfoBase.teacherIntroduce.YXAccid = desc.getString("YXAccid");

                //========================================teacherCourses
                JSONArray data = AppendData.getJSONArray("data");
                if (data != null) {
                    // Courses are appended to teacherCourses_list in array order; an empty array
                    // adds nothing. A missing data key, or any course missing one of these keys,
                    // throws and discards the teacher details parsed above as well.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject teacherCoursesJson = data.getJSONObject(i);
                        TeacherCourse teacherCourses = new TeacherCourse();
                        teacherCourses.Id = teacherCoursesJson.getString("Id");
                        teacherCourses.UserId = teacherCoursesJson.getString("UserId");
                        teacherCourses.BeginTime = teacherCoursesJson.getString("BeginTime");
                        teacherCourses.EndTime = teacherCoursesJson.getString("EndTime");
                        teacherCourses.SubjectId = teacherCoursesJson.getString("SubjectId");
                        teacherCourses.GradeId = teacherCoursesJson.getString("GradeId");
                        teacherCourses.OrderCount = teacherCoursesJson.getString("OrderCount");
                        teacherCourses.UserCount = teacherCoursesJson.getString("UserCount");
                        teacherCourses.StudentUserIds = teacherCoursesJson.getString("StudentUserIds");
                        teacherCourses.StudentNames = teacherCoursesJson.getString("StudentNames");
                        teacherCourses.NewOrderCount = teacherCoursesJson.getString("NewOrderCount");
                        teacherCourses.TimeDesc = teacherCoursesJson.getString("TimeDesc");
                        teacherCourses.BeginTimeStr = teacherCoursesJson.getString("BeginTimeStr");
                        teacherCourses.EndTimeStr = teacherCoursesJson.getString("EndTimeStr");
                        teacherCourses.SubjectName = teacherCoursesJson.getString("SubjectName");
                        teacherCourses.GradeName = teacherCoursesJson.getString("GradeName");
                        teacherCourses.TeacherName = teacherCoursesJson.getString("TeacherName");
                        teacherCourses.TeacherHead = teacherCoursesJson.getString("TeacherHead");
                        teacherCourses.WeekDay = teacherCoursesJson.getString("WeekDay");
                        teacherCourses.TeacherTypeId = teacherCoursesJson.getString("TeacherTypeId");
                        teacherCourses.CardCount = teacherCoursesJson.getString("CardCount");
                        teacherCourses.TeacherTypeName = teacherCoursesJson.getString("TeacherTypeName");
                        teacherInfoBase.teacherCourses_list.add(teacherCourses);
                    }
                }
            }
            return teacherInfoBase;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
