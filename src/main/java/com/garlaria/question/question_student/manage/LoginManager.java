/*
 * Logs a student in with account and password and, on success, copies the returned profile into
 * the Cookie store for the rest of the app. getResponseString posts the credentials, a timestamp
 * and a token signed from the account to a fixed login URL. parseJson fills a Login from the reply
 * and, when ResultType is 0, saves the platform URL through HostUrlUtil and writes each profile
 * field into the Cookie. parseJson uses the Cookie instance that getResponseString assigns, so the
 * request method has to run first on the same object.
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
import com.garlaria.question.question_student.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @ClassName: LoginManager
 * @Description: 登录Manager，将输入参数账号密码进行解析和字段赋值
 */
public class LoginManager extends AbstractManager<Login> {
    private Context mContext;

    private String password;

    private String account;

    /**
     * Assigned only in getResponseString; parseJson relies on it already being set, and if it were
     * still null the cookie writes would throw and the catch would return null.
     */
    private Cookie mCookie;

    /**
     * Leaves account and password null, so a request sent from this instance carries null
     * credentials and hashes the text "null" followed by the timestamp into the token.
     */
    public LoginManager(Context context) {
        super(context);
        TAG = getClass().getSimpleName();

        this.mContext = context;
    }

    /**
     * @param account
     * @param password
     */
    public LoginManager(Context mContext, String account, String password) {
        super(mContext);
        this.mContext = mContext;
        TAG = getClass().getSimpleName();
        this.account = account;
        this.password = password;
    }


    @Override
    protected String getResponseString(Bundle paramBundle) {
        String temp = "";
        mCookie = Cookie.getInstance(mContext);
        String url = "http://api.answer-service.example/login/StudentLogin";
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();
        // 添加账号到参数队列中
        mParams.add(new BasicNameValuePair("mobile", account));
        // 添加密码到参数队列中
        mParams.add(new BasicNameValuePair("PassWord", password));
        // The account is stored before the request is sent, so it stays stored even when the login
        // later fails.
        mCookie.set("account", account);
        mCookie.set("PassWord", account);

        long timestamp = System.currentTimeMillis();

        mParams.add(new BasicNameValuePair("timestamp", timestamp + ""));

        mParams.add(new BasicNameValuePair("PhoneType", "1"));

        mParams.add(new BasicNameValuePair("BoardLevel", "2"));

        // The token is built from the account and timestamp only: account "abc" at timestamp 1000
        // hashes "abc1000".
        String tk2 = User_MyMD5.MD5Encode(account + timestamp);

        mParams.add(new BasicNameValuePair("tk", tk2));

        Log.e("TAG", "鸣人===============" + url + "?mobile=" + account + "&PassWord=" + "***" + "&timestamp=" + timestamp + "&tk=" + "&BoardLevel=2&PhoneType=1" + User_MyMD5.MD5Encode(account + timestamp));

        // 发请求
        temp = CSInteraction.getInstance()
                .requestServerWithPost(context, url, mParams, false, true).responseString;
        return temp;
    }

    @Override
    protected Login parseJson(String paramString) {
        Log.e("TAG", "鸣人===============" + paramString);
        Login login = null;
        try {
            login = new Login();

            JSONObject jsonObject = new JSONObject(paramString);

            login.ResultType = jsonObject.getInt("ResultType");

            login.Message = jsonObject.getString("Message");

            // Only a ResultType of 0 reads AppendData; any other code returns a Login carrying
            // just ResultType and Message and writes nothing to the Cookie.
            if (login.ResultType == 0) {
                JSONObject object = jsonObject.getJSONObject("AppendData");
                // Each getString or getInt below throws if its key is missing, and getInt also
                // throws on a non-numeric value; the catch then returns null, and because every
                // read comes before the first save, a partial reply stores nothing.
                login.UserId = object.getString("UserId");
                login.UserIdStr = object.getString("UserIdStr");
                login.UserName = object.getString("UserName");
                login.Mobile = object.getString("Mobile");
                login.UserHead = object.getString("UserHead");
                login.SchoolId = object.getInt("SchoolId");
                login.SchoolName = object.getString("SchoolName");
                login.PeriodId = object.getInt("PeriodId");
                login.GradeId = object.getInt("GradeId");
                login.GradeName = object.getString("GradeName");
                login.SchoolNo = object.getString("SchoolNo");
                login.JoinYear = object.getString("JoinYear");
                login.SchoolClassId = object.getString("SchoolClassId");
                login.ProvinceId = object.getInt("ProvinceId");
                login.ProvinceName = object.getString("ProvinceName");
                login.PeriodName = object.getString("PeriodName");
                login.CityId = object.getInt("CityId");
                login.IsBeta = object.getInt("IsBeta");
                login.isVip = object.getInt("IsVip");

                login.CityName = object.getString("CityName");
                login.DistrictId = object.getInt("DistrictId");
                login.DistrictName = object.getString("DistrictName");
                login.IsWriteSubjectScore = object.getString("IsWriteSubjectScore");
                login.YXAccid = object.getString("YXAccid");
                login.YXToken = object.getString("YXToken");
                login.Sex = object.getInt("Sex");
                login.Step = object.getInt("Step");
                login.isEasyPassWord = object.getInt("IsEasyPassWord");
                login.PlatformApiUrl = object.getString("PlatformApiUrl");
                login.bucket = object.getString("AliOssBucket");
                login.IsUpgrade = object.getInt("IsUpgrade");
                login.TXYTXAccount = object.getString("TXYTXAccount");
                login.usersig = object.getString("usersig");

                //存储platformApiUrl的地址，以便全局使用
                HostUrlUtil.getInstance().saveUrl(mCookie, login.PlatformApiUrl, login.bucket);
                // The "UserIdStr" key receives login.UserId, while the "UserId" key below receives
                // login.UserIdStr; "UserId" is the key the other managers read as their uid.
                mCookie.set("UserIdStr", login.UserId);
                mCookie.set("TXYTXAccount", login.TXYTXAccount);
                mCookie.set("usersig", login.usersig);


                //存储接口返回结果
                Log.e("TAG", "=====" + login.UserId);
                mCookie.set("UserId", login.UserIdStr);
                mCookie.set("Sex", login.Sex + "");
                mCookie.set("UserName", login.UserName);
                mCookie.set("Mobile", login.Mobile);
                // optString gives an empty string when Email is absent, so unlike the fields read
                // above, a missing Email does not fail the login.
                mCookie.set("Email", object.optString("Email"));
                mCookie.set("UserHead", login.UserHead);
                mCookie.set("SchoolId", login.SchoolId);
                mCookie.set("SchoolName", login.SchoolName);
                mCookie.set("PeriodName", login.PeriodName);
                // PeriodId is stored twice: as a number under "PeriodId" and as text under
                // "Question_PeriodId", the form GetWhiteSubjectManager reads with getString.
                mCookie.set("PeriodId", login.PeriodId);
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

        } catch (Exception e) {
            // Any parse or storage exception discards the partly filled Login and returns null;
            // cookie writes made before the failure are not undone.
            login = null;
            e.printStackTrace();
        }

        return login;
    }
}
