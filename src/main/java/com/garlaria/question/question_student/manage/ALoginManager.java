/*
 * Posts a login-log request carrying the stored user id and a signed timestamp, then parses the
 * JSON reply into a Login. On success it writes the returned profile into Cookie storage.
 * getResponseString assigns mCookie, and parseJson's success branch uses it to save the platform
 * URL and bucket through HostUrlUtil and each field through mCookie.set. That branch therefore
 * needs getResponseString to have run first on the same instance. Any parsing exception makes
 * parseJson return null.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.Login;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ALoginManager extends AbstractManager<Login> {
    private String password;  //密码
    private String account; //账号
    private Cookie mCookie;
    private Context mContext;

    public ALoginManager(Context context) {
        super(context);
        this.mContext = context;
        // TAG is set to the simple class name of this manager.
        this.TAG = this.getClass().getSimpleName();
    }

    @Override
    protected String getResponseString(Bundle params) {
        mCookie = Cookie.getInstance(mContext);
        List<NameValuePair> lstParams = new ArrayList<NameValuePair>();
        // Reads the id stored by an earlier login; when none is stored, getString's default is
        // sent as uid.
        String Uid = mCookie.getShare().getString("UserId", "");
        // One timestamp is used for both the timestamp field and tk, so the two always match.
        long timestamp = System.currentTimeMillis(); //获取系统的日期
        lstParams.add(new BasicNameValuePair("uid", "" + Uid));
        lstParams.add(new BasicNameValuePair("timestamp", "" + timestamp));
        lstParams.add(new BasicNameValuePair("PhoneType", 1 + ""));
        lstParams.add(new BasicNameValuePair("BoardLevel", 2 + ""));
        // tk is MD5Encode of uid followed by the timestamp digits; uid "42" with timestamp 1000
        // hashes the text "421000".
        lstParams.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(Uid + timestamp)));

        Log.e("TAG", "鸣人===============" + HostUrlUtil.getInstance().getUrl(mCookie) + "/login/LoginLog?uid=" + Uid + "&timestamp=" + timestamp + "&tk=" + Question_MD5.MD5Encode(Uid + timestamp));
        // The address is HostUrlUtil's base URL for this Cookie plus "/login/LoginLog"; the raw
        // reply string is returned for parseJson.
        return CSInteraction.getInstance().requestServerWithPost(
                context, HostUrlUtil.getInstance().getUrl(mCookie) + "/login/LoginLog", lstParams,
                false, true).responseString;
    }

    @Override
    protected Login parseJson(String json) {
        try {
            Login login = new Login();
            JSONObject jb = new JSONObject(json);
            // getInt and getString throw when a key is missing, which jumps to the catch and
            // returns null.
            login.ResultType = jb.getInt("ResultType");
            login.Message = jb.getString("Message");
            // Profile fields are read only when ResultType is 0; otherwise the Login carries only
            // ResultType and Message.
            if (login.ResultType == 0) {
                JSONObject json2 = jb.getJSONObject("AppendData");
                login.UserId = json2.getString("UserId");
                login.UserIdStr = json2.getString("UserIdStr");
                login.UserName = json2.getString("UserName");
                login.Mobile = json2.getString("Mobile");
                login.UserHead = json2.getString("UserHead");
                login.SchoolId = json2.getInt("SchoolId");
                login.SchoolName = json2.getString("SchoolName");
                login.PeriodId = json2.getInt("PeriodId");
                login.GradeId = json2.getInt("GradeId");
                login.GradeName = json2.getString("GradeName");
                login.SchoolNo = json2.getString("SchoolNo");
                login.JoinYear = json2.getString("JoinYear");
                login.SchoolClassId = json2.getString("SchoolClassId");
                login.ProvinceId = json2.getInt("ProvinceId");
                login.ProvinceName = json2.getString("ProvinceName");
                login.PeriodName = json2.getString("PeriodName");

                login.CityId = json2.getInt("CityId");
                login.IsBeta = json2.getInt("IsBeta");
                login.isVip = json2.getInt("IsVip");
                login.CityName = json2.getString("CityName");
                login.DistrictId = json2.getInt("DistrictId");
                login.DistrictName = json2.getString("DistrictName");
                login.IsWriteSubjectScore = json2
                        .getString("IsWriteSubjectScore");
                login.YXAccid = json2.getString("YXAccid");
                login.YXToken = json2.getString("YXToken");
                login.PlatformApiUrl = json2.getString("PlatformApiUrl");
                login.bucket = json2.getString("AliOssBucket");
                // The URL and bucket are saved while parsing is still in progress. If a later key
                // is missing, these stay saved, together with every mCookie.set that already ran,
                // even though the method returns null.
                HostUrlUtil.getInstance().saveUrl(mCookie, login.PlatformApiUrl, login.bucket);
                login.Sex = json2.getInt("Sex");
                login.isEasyPassWord = json2.getInt("IsEasyPassWord");
                login.IsUpgrade = json2.getInt("IsUpgrade");
                // Sex is stored as text by string concatenation, while the numeric fields further
                // down are passed as int values.
                mCookie.set("Sex", "" + login.Sex);

                login.Step = json2.getInt("Step");
                //保存本地
                mCookie.set("UserIdStr", login.UserId);
                Log.e("TAG", "=====" + login.UserId);
                mCookie.set("UserId", login.UserIdStr);
                mCookie.set("UserName", login.UserName);
                mCookie.set("Mobile", login.Mobile);
                mCookie.set("UserHead", login.UserHead);
                mCookie.set("SchoolId", login.SchoolId);
                mCookie.set("SchoolName", login.SchoolName);
                mCookie.set("PeriodName", login.PeriodName);
                mCookie.set("PeriodId", login.PeriodId);
                // The period id is kept twice: as a number under "PeriodId" and as text under
                // "Question_PeriodId".
                mCookie.set("Question_PeriodId", login.PeriodId + "");
                mCookie.set("GradeId", login.GradeId);
                mCookie.set("GradeName", login.GradeName);
                mCookie.set("SchoolNo", login.SchoolNo);
                mCookie.set("JoinYear", login.JoinYear);
                mCookie.set("SchoolClassId", login.SchoolClassId);
                mCookie.set("ProvinceId", login.ProvinceId);
                mCookie.set("ProvinceName", login.ProvinceName);
                mCookie.set("CityId", login.CityId);
                mCookie.set("isVip", login.isVip);
                mCookie.set("CityName", login.CityName);
                mCookie.set("DistrictId", login.DistrictId);
                mCookie.set("DistrictName", login.DistrictName);
                mCookie.set("IsWriteSubjectScore", login.IsWriteSubjectScore);
                mCookie.set("Step", login.Step);
                mCookie.set("YXAccid", login.YXAccid);
                mCookie.set("YXToken", login.YXToken);
                mCookie.set("IsBeta", login.IsBeta);
                mCookie.set("IsUpgrade", login.IsUpgrade);
            }

            // A Login is returned for both success and server-reported failure; only an exception
            // leads to null.
            return login;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
