/*
 * Runs the screen where a student picks a district, school, enrollment year, grade and class, then
 * binds them to the account. onCreate reads the intent extras, builds one ListView that every
 * dropdown shares and calls getSchool_First. Each request method posts a signed multipart form on
 * an OkHttp background thread and parses the JSON reply into a field. It then sends a code to
 * handler, which updates views on the main thread. Record tracks which reply supplies the school
 * and class lists, and clickType tells the shared item listener which list the popup shows. A
 * successful BindData stores the returned profile and opens V2MainActivity.
 */
package com.garlaria.question.question_student.v3ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.BindData;
import com.garlaria.question.question_student.entity.ClassEntry;
import com.garlaria.question.question_student.entity.SchoolEntry;
import com.garlaria.question.question_student.entity.ShoolInputEntry;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.LogUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.v2ui.V2BindGradeActivity;
import com.garlaria.question.question_student.v2ui.V2MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class InputInfoActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_user_era)
    TextView tvUserEra;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_chose_grade)
    TextView tvChoseGrade;
    @BindView(R.id.edt_user_name)
    EditText edtUserName;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.lin_grade)
    LinearLayout linGrade;
    /**
     * Display strings for whichever popup is being opened. Each field click clears and refills it,
     * and infoAdapter holds the same reference, so notifyDataSetChanged in popupWidows shows the
     * new contents.
     */
    private List<String> list;
    /**
     * Replaced by a new PopupWindow each time a dropdown opens, and kept so the next toggle or an
     * item pick can dismiss it.
     */
    private PopupWindow pop;
    /**
     * A single ListView reused as the content of every popup. Its item listener, set in onCreate,
     * reads the clicked position according to clickType.
     */
    private ListView listView;
    private InfoAdapter infoAdapter;
    /**
     * Taken from the "PieriodId" extra (default 0) and sent as the PeriodId form field in all four
     * requests.
     */
    private int PieriodId = 0;
    /**
     * Taken from the "uid" extra. It is sent in every request, both as a field and as part of the
     * tk hash.
     */
    private String uid = "";
    /**
     * Source of the current school and class lists: 0 for getSchool_First, 1 for getSchool_Two, 2
     * for getSchool_Three. It is set when a request starts, not when its reply arrives.
     */
    private int Record = 0;
    /**
     * Assigned in onCreate. It supplies the base URL for each request and stores the profile after
     * a successful bind.
     */
    private Cookie mCookie = null;
    /**
     * Read from the "v_b" extra. When true, the name field is hidden and BindData sends
     * IsUpgardeApi 1 with no UserName part.
     */
    private boolean upgradeMode = false;

    /**
     * 绑定用户基本信息
     */
    private void BindData() {
        // Both branches post to the same endpoint with the same location fields. Normal mode
        // requires a name and adds UserName with IsUpgardeApi 0; upgrade mode skips both.
        if (!upgradeMode) {
            // Only a zero length is rejected, so a name made only of spaces still goes through.
            if (edtUserName.getText().toString().length() == 0) {
                MySelfToast.showMsg(InputInfoActivity.this, "请输入用户姓名！");
                return;
            }
            // The loading dialog stays up until handler closes it in case 0 or case 4.
            showRequestDialog(getResources().getString(R.string.loading));
            // One timestamp feeds both the timestamp field and the tk hash. For example, uid "abc"
            // with curTime 1234 gives tk = MD5Encode("abc1234").
            final long curTime = System.currentTimeMillis();
            OkHttpClient client = new OkHttpClient();
            // districtId, SchoolId, ClassId and JoinYear hold whatever initEraData, the handler or
            // a popup pick last set. Any of them never set is sent as 0.
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("uid", uid)
                    .addFormDataPart("timestamp", curTime + "")
                    .addFormDataPart("districtId", districtId + "")
                    .addFormDataPart("PeriodId", PieriodId + "")
                    .addFormDataPart("schoolId", SchoolId + "")
                    .addFormDataPart("ClassId", ClassId + "")
                    .addFormDataPart("JoinYear", JoinYear + "")
                    .addFormDataPart("IsUpgardeApi", "0")
                    .addFormDataPart("UserName", edtUserName.getText().toString() + "")
                    .addFormDataPart("tk", Question_MD5.MD5Encode(uid + curTime))
                    .build();
            Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(mCookie) + "/Common/BindInfos")
                    .post(body)
                    .build();
            // enqueue returns at once and the callbacks run on an OkHttp thread. They only store
            // the parsed result and message handler, and never touch views.
            client.newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            try {
                                // The body is parsed whatever the HTTP status. If reading or
                                // parsing throws, code 0 is sent instead of 4.
                                bindData = JSON.parseObject(response.body().string(), BindData.class);
                                handler.sendEmptyMessage(4);
                            } catch (Exception e) {
                                handler.sendEmptyMessage(0);
                            }
                        }
                    });
        }else {
            // The upgrade branch: the same form without UserName and with IsUpgardeApi set to 1.
            showRequestDialog(getResources().getString(R.string.loading));
            final long curTime = System.currentTimeMillis();
            OkHttpClient client = new OkHttpClient();
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("uid", uid)
                    .addFormDataPart("timestamp", curTime + "")
                    .addFormDataPart("districtId", districtId + "")
                    .addFormDataPart("PeriodId", PieriodId + "")
                    .addFormDataPart("schoolId", SchoolId + "")
                    .addFormDataPart("ClassId", ClassId + "")
                    .addFormDataPart("JoinYear", JoinYear + "")
                    .addFormDataPart("IsUpgardeApi", "1")
                    .addFormDataPart("tk", Question_MD5.MD5Encode(uid + curTime))
                    .build();
            Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(mCookie) + "/Common/BindInfos")
                    .post(body)
                    .build();
            // Logs the form values as a query string for reading only; the request itself carries
            // them in the POST body.
            Log.e("LoginActivity", "error" + HostUrlUtil.getInstance().getUrl(mCookie) + "/Common/BindInfos?uid=" + uid + "&districtId=" + districtId + "&timestamp=" + curTime + "&phoneType=1&PieriodId=" + PieriodId + "&tk=" +Question_MD5.MD5Encode(uid + curTime));
            client.newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            try {
                                // Case 4 in handler checks for a null result before reading
                                // bindData.
                                bindData = JSON.parseObject(response.body().string(), BindData.class);
                                handler.sendEmptyMessage(4);
                            } catch (Exception e) {
                                handler.sendEmptyMessage(0);
                            }
                        }
                    });
        }
    }

    /**
     * 获取班级信息
     */
    private void getSchool_Three() {
        // Called after a grade is picked. Record 2 makes the class popup read from classEntry from
        // now on.
        showRequestDialog(getResources().getString(R.string.loading));
        Record = 2;
        final long curTime = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        // The class list depends on the chosen district, school and grade, so all three are sent
        // along with the period.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", curTime + "")
                .addFormDataPart("phoneType", "1")
                .addFormDataPart("districtId", districtId + "")
                .addFormDataPart("PeriodId", PieriodId + "")
                .addFormDataPart("schoolId", SchoolId + "")
                .addFormDataPart("gradeId", gradeId + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + curTime))
                .build();
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(mCookie) + "/Account/GetRegisterClassInfos")
                .post(body)
                .build();
        Log.e("LoginActivity", "error" + HostUrlUtil.getInstance().getUrl(mCookie) + "/Account/GetRegisterClassInfos?uid=" + uid + "&districtId=" + districtId + "&gradeId="+gradeId+"&schoolId="+SchoolId+"&timestamp=" + curTime + "&phoneType=1&PieriodId=" + PieriodId + "&tk=" +Question_MD5.MD5Encode(uid + curTime));
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The result is stored in a field, because handler reads it later on
                            // the main thread.
                            classEntry = JSON.parseObject(response.body().string(), ClassEntry.class);
                            handler.sendEmptyMessage(3);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
    }

    /**
     * 获取学校名称
     */
    private void getSchool_Two() {
        // Called after a district is picked. Record 1 makes the school and class popups read from
        // schoolInputEntry.
        showRequestDialog(getResources().getString(R.string.loading));
        Record = 1;
        final long curTime = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        // Sends the district but no school or grade. The reply replaces only the school and class
        // choices.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", curTime + "")
                .addFormDataPart("phoneType", "1")
                .addFormDataPart("districtId", districtId + "")
                .addFormDataPart("PeriodId", PieriodId + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + curTime))
                .build();
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(mCookie) + "/Account/GetRegisterSchoolInfos")
                .post(body)
                .build();
        Log.e("LoginActivity", "error2:" +HostUrlUtil.getInstance().getUrl(mCookie)+ "/Account/GetRegisterSchoolInfos?uid=" + uid + "&districtId=" + districtId + "&timestamp=" + curTime + "&phoneType=1&PeriodId=" + PieriodId + "&tk=" +Question_MD5.MD5Encode(uid + curTime));
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // Parsed into ShoolInputEntry and handled as code 2.
                            schoolInputEntry = JSON.parseObject(response.body().string(), ShoolInputEntry.class);
                            handler.sendEmptyMessage(2);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
    }

    /**
     * 获取默认信息
     */
    private void getSchool_First() {
        // Runs once from onCreate. Record 0 makes every popup read from schoolEntry.
        showRequestDialog(getResources().getString(R.string.loading));
        Record = 0;
        final long curTime = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        // No district, school or grade is sent, so the first reply's own lists become the
        // defaults.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", curTime + "")
                .addFormDataPart("phoneType", "1")
                .addFormDataPart("PeriodId", PieriodId + "")
                .addFormDataPart("tk",Question_MD5.MD5Encode(uid + curTime))
                .build();
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(mCookie) + "/Account/GetRegisterInfos")
                .post(body)
                .build();
        Log.e("LoginActivity", "error1:" +HostUrlUtil.getInstance().getUrl(mCookie)+  "/Account/GetRegisterInfos?uid=" + uid + "&timestamp=" + curTime + "&phoneType=1&PeriodId=" + PieriodId + "&tk=" +Question_MD5.MD5Encode(uid + curTime));
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // Until this assignment happens, onViewClicked ignores every click
                            // except back.
                            schoolEntry = JSON.parseObject(response.body().string(), SchoolEntry.class);
                            handler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                });

    }

    /**
     * Created in a field initializer with the no-arg constructor, so it is bound to the looper of
     * the thread that builds the activity. Its cases can therefore update views. The codes are: 0
     * for failure, 1 for initial data, 2 for schools, 3 for classes, 4 for bind.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            switch (msg.what) {

                // Covers both network failures and reply-parsing exceptions from every request. It
                // closes the dialog and shows the generic reminder string.
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(InputInfoActivity.this, InputInfoActivity.this
                            .getResources().getString(R.string.remind));
                    break;

                case 1:
                    closeDialog();
                    // ResultType 0 means success; any other value shows the server's message and
                    // leaves all selections unchanged.
                    if (schoolEntry.getResultType() == 0) {
                        initEraData();
                    } else {
                        MySelfToast.showMsg(InputInfoActivity.this, schoolEntry.getMessage());
                    }
                    break;

                case 2:
                    closeDialog();
                    if (schoolInputEntry.getResultType() == 0) {
                        // Only the first school and first class are auto-selected. An empty list
                        // keeps the previous SchoolId or ClassId and its text. Year and grade are
                        // not touched here.
                        if (schoolInputEntry.getAppendData().getSchool().getItems().size() > 0) {
                            tvSchool.setText(schoolInputEntry.getAppendData().getSchool().getItems().get(0).getSchoolName());
                            SchoolId = schoolInputEntry.getAppendData().getSchool().getItems().get(0).getSchoolId();
                        }
                        if (schoolInputEntry.getAppendData().getClasses().size() > 0) {
                            tvChoseGrade.setText(schoolInputEntry.getAppendData().getClasses().get(0).getClassName());
                            ClassId = schoolInputEntry.getAppendData().getClasses().get(0).getClassId();
                        }
                    } else {
                        MySelfToast.showMsg(InputInfoActivity.this, schoolInputEntry.getMessage());
                    }
                    break;

                case 3:
                    closeDialog();
                    // Only the class changes here. District, school, year and grade keep their
                    // current values.
                    if (classEntry.getResultType() == 0) {
                        if (classEntry.getAppendData().getClasses().size() > 0) {
                            tvChoseGrade.setText(classEntry.getAppendData().getClasses().get(0).getClassName());
                            ClassId = classEntry.getAppendData().getClasses().get(0).getClassId();
                        }
                    } else {
                        MySelfToast.showMsg(InputInfoActivity.this, classEntry.getMessage());
                    }
                    break;
                case 4:
                    closeDialog();
                    // A null result is treated like a failure, with the same generic reminder.
                    if (bindData == null) {
                        MySelfToast.showMsg(InputInfoActivity.this, InputInfoActivity.this
                                .getResources().getString(R.string.remind));
                        break;
                    }
                    // On success, each returned profile field is copied into mCookie. The period
                    // id is stored twice: as a number under PeriodId and as a string under
                    // Question_PeriodId.
                    if (bindData.getResultType() == 0) {
                        mCookie.set("UserName", bindData.getAppendData().getUserName());
                        mCookie.set("SchoolId", bindData.getAppendData().getSchoolId());
                        mCookie.set("SchoolName", bindData.getAppendData().getSchoolName());
                        mCookie.set("PeriodName", bindData.getAppendData().getPeriodName());
                        mCookie.set("PeriodId", bindData.getAppendData().getPeriodId());
                        mCookie.set("Question_PeriodId", bindData.getAppendData().getPeriodId() + "");
                        mCookie.set("GradeId", bindData.getAppendData().getGradeId());
                        mCookie.set("GradeName", bindData.getAppendData().getGradeName());
                        mCookie.set("SchoolNo", bindData.getAppendData().getSchoolNo());
                        mCookie.set("JoinYear", bindData.getAppendData().getJoinYear());
                        mCookie.set("SchoolClassId", bindData.getAppendData().getSchoolClassId());
                        mCookie.set("ProvinceId", bindData.getAppendData().getProvinceId());
                        mCookie.set("ProvinceName", bindData.getAppendData().getProvinceName());
                        mCookie.set("CityId", bindData.getAppendData().getCityId());
                        mCookie.set("CityName", bindData.getAppendData().getCityName());
                        mCookie.set("DistrictId", bindData.getAppendData().getDistrictId());
                        mCookie.set("DistrictName", bindData.getAppendData().getDistrictName());
                        // Marks the user as logged in and resets the IsUpgrade, number_bind and
                        // register_flag entries.
                        mCookie.set("loginState_Str", true);
                        mCookie.set("IsUpgrade", 0);
                        mCookie.set("number_bind", false);
                        mCookie.set("register_flag", false);
                        LogUtil.log("用户登录云信服务器成功！");
                        // The activity finishes after starting the main screen, so it is not left
                        // on the back stack.
                        Intent intent = new Intent(InputInfoActivity.this, V2MainActivity.class);
                        startActivity(intent);
                        InputInfoActivity.this.finish();
                    } else {
                        MySelfToast.showMsg(InputInfoActivity.this, bindData.getMessage());
                    }
                    break;
            }
        }
    };
    /**
     * Reply from getSchool_First. It supplies the district, year and grade lists for the whole
     * session, and school and class lists while Record is 0.
     */
    private SchoolEntry schoolEntry;
    private ShoolInputEntry schoolInputEntry;
    /**
     * Current selections, starting at 0. They are overwritten by initEraData, handler cases 2 and
     * 3, and popup picks, and read when building requests.
     */
    private int districtId;
    private int SchoolId;
    private int JoinYear;
    private int gradeId;
    private int ClassId;
    /**
     * One flag shared by all dropdowns. popupWidows shows a popup when it is false and dismisses
     * when it is true.
     */
    private boolean isPopShow = false;
    private BindData bindData;
    /**
     * Which field opened the popup: 0 district, 1 school, 2 year, 3 grade, 4 class. onViewClicked
     * sets it and the item listener reads it.
     */
    private int clickType = 0;
    ClassEntry classEntry;
    /**
     * The Cookie instance is fetched before any request runs, because every request builds its URL
     * from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_info);
        mCookie = Cookie.getInstance(InputInfoActivity.this);
        ButterKnife.bind(this);
        // Missing extras fall back to period 0 and normal mode.
        PieriodId = getIntent().getIntExtra("PieriodId", 0);
        upgradeMode=getIntent().getBooleanExtra("v_b",false);
        uid = getIntent().getStringExtra("uid");
        // The same list object is given to the adapter and later refilled in place, so the adapter
        // never needs to be replaced.
        list = new ArrayList<>();
        infoAdapter = new InfoAdapter(this, list);
        listView = new ListView(this);
        // No dividers and a transparent cache hint, so rows blend into the popup.
        listView.setDividerHeight(0);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setAdapter(infoAdapter);
        // A position indexes the same source that filled list for this clickType. Both choose the
        // source with identical Record and null tests, so index 2 in the popup is index 2 in the
        // entry list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (clickType) {
                    case 0:
                        // Picking a district refetches schools and classes. Handler case 2 then
                        // preselects the first of each.
                        districtId = schoolEntry.getAppendData().getDistrict().get(position).getId();
                        tvUserEra.setText(schoolEntry.getAppendData().getDistrict().get(position).getDistrictName());
                        getSchool_Two();
                        break;
                    case 1:
                        // The same condition onViewClicked used to fill the school popup, so the
                        // position matches that list.
                        if (Record == 0 || schoolInputEntry == null) {
                            SchoolId = schoolEntry.getAppendData().getSchool().getItems().get(position).getSchoolId();
                            tvSchool.setText(schoolEntry.getAppendData().getSchool().getItems().get(position).getSchoolName());
                        } else {
                            SchoolId = schoolInputEntry.getAppendData().getSchool().getItems().get(position).getSchoolId();
                            tvSchool.setText(schoolInputEntry.getAppendData().getSchool().getItems().get(position).getSchoolName());
                        }

                        break;
                    case 2:
                        // Year and grade both come from the grade list. Year stores only JoinYear
                        // and triggers no request.
                        JoinYear = schoolEntry.getAppendData().getGrade().get(position).getJoinYear();
                        tvYear.setText(schoolEntry.getAppendData().getGrade().get(position).getJoinYear() + "");
                        break;
                    case 3:
                        // Picking a grade stores gradeId and fetches the classes for the current
                        // district, school and grade.
                        gradeId = schoolEntry.getAppendData().getGrade().get(position).getGradeId();
                        tvGrade.setText(schoolEntry.getAppendData().getGrade().get(position).getGradeName());
                        getSchool_Three();
                        break;
                    case 4:
                        // Record picks the same reply that supplied the class popup's entries.
                        if (Record == 0) {
                            ClassId = schoolEntry.getAppendData().getClasses().get(position).getClassId();
                            tvChoseGrade.setText(schoolEntry.getAppendData().getClasses().get(position).getClassName());
                        } else if (Record == 1) {
                            ClassId = schoolInputEntry.getAppendData().getClasses().get(position).getClassId();
                            tvChoseGrade.setText(schoolInputEntry.getAppendData().getClasses().get(position).getClassName());
                        } else {
                            ClassId = classEntry.getAppendData().getClasses().get(position).getClassId();
                            tvChoseGrade.setText(classEntry.getAppendData().getClasses().get(position).getClassName());
                        }
                        break;
                }
                // Any pick closes the popup and clears the flag, so the next field click opens a
                // fresh one.
                if (pop != null) {
                    pop.dismiss();
                    isPopShow = false;
                }
            }
        });

        // In upgrade mode no name is entered, matching BindData skipping the name check.
        if(upgradeMode)
        {
            edtUserName.setVisibility(View.GONE);
        }
        // The first load fills every default through handler case 1 and initEraData.
        getSchool_First();

    }

    /**
     * Takes index 0 of each list as the default. An empty list leaves that selection and its text
     * as they were, so 0 on the first load. Year and grade both come from the first grade entry.
     */
    private void initEraData() {
        if (schoolEntry.getAppendData().getDistrict().size() > 0) {
            tvUserEra.setText(schoolEntry.getAppendData().getDistrict().get(0).getDistrictName());
            districtId = schoolEntry.getAppendData().getDistrict().get(0).getId();
        }

        if (schoolEntry.getAppendData().getGrade().size() > 0) {
            tvYear.setText(schoolEntry.getAppendData().getGrade().get(0).getJoinYear() + "");
            JoinYear = schoolEntry.getAppendData().getGrade().get(0).getJoinYear();
        }

        if (schoolEntry.getAppendData().getGrade().size() > 0) {
            tvGrade.setText(schoolEntry.getAppendData().getGrade().get(0).getGradeName());
            gradeId = schoolEntry.getAppendData().getGrade().get(0).getGradeId();
        }

        if (schoolEntry.getAppendData().getSchool().getItems().size() > 0) {
            tvSchool.setText(schoolEntry.getAppendData().getSchool().getItems().get(0).getSchoolName());
            SchoolId = schoolEntry.getAppendData().getSchool().getItems().get(0).getSchoolId();
        }
        if (schoolEntry.getAppendData().getClasses().size() > 0) {
            tvChoseGrade.setText(schoolEntry.getAppendData().getClasses().get(0).getClassName());
            ClassId = schoolEntry.getAppendData().getClasses().get(0).getClassId();
        }
    }

    /**
     * Toggles the dropdown under the given view. Because isPopShow is shared, clicking any field
     * while a popup is open closes it instead of switching lists; list has already been refilled
     * by then.
     */
    private void popupWidows(View view) {
        if (!isPopShow) {
            // Refreshes the rows from list, which the caller has just refilled.
            infoAdapter.notifyDataSetChanged();
            if (pop != null) {
                pop = null;
            }
            // Matches the anchor's width with a height that wraps the rows; false makes the window
            // non-focusable.
            pop = new PopupWindow(listView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
            pop.showAsDropDown(view, 0, 0);
            isPopShow = true;
        } else {
            pop.dismiss();
            isPopShow = false;
        }

    }

    /**
     * Shows each string of the shared list as one row, with row id equal to position.
     */
    private class InfoAdapter extends BaseAdapter {
        private List<String> list;
        private Context context;

        private InfoAdapter(Context context, List<String> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Follows the current size of the shared list, so an empty list gives an empty popup.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no id of their own, so the position serves as id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call instead of reusing convertView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popupwidow_layout, null);
            TextView tvContext = (TextView) convertView.findViewById(R.id.tv_result);
            tvContext.setText(list.get(position));
            return convertView;
        }
    }

    /**
     * One handler for all fields: it sets clickType, refills list from the source that matches
     * Record, then toggles the popup. The next button calls BindData and the back icon calls back.
     */
    @OnClick({R.id.tv_user_era, R.id.tv_school, R.id.tv_year, R.id.tv_grade, R.id.tv_chose_grade, R.id.btn_next,R.id.img_back})
    public void onViewClicked(View view) {
        // Before the first reply arrives, only the back icon works, since every list is built from
        // schoolEntry.
        if (schoolEntry == null && view.getId() != R.id.img_back) return;
        switch (view.getId()) {
            case R.id.img_back:
                back();
                break;
            case R.id.tv_user_era:
                clickType = 0;
                list.clear();
                for (int i = 0; i < schoolEntry.getAppendData().getDistrict().size(); i++) {
                    list.add(schoolEntry.getAppendData().getDistrict().get(i).getDistrictName());
                }
                popupWidows(tvUserEra);
                break;
            case R.id.tv_school:
                list.clear();
                clickType = 1;
                // Schools come from the first reply until a district reply exists.
                if (Record == 0 || schoolInputEntry == null) {
                    for (int i = 0; i < schoolEntry.getAppendData().getSchool().getItems().size(); i++) {
                        list.add(schoolEntry.getAppendData().getSchool().getItems().get(i).getSchoolName());
                    }
                } else {
                    if (schoolInputEntry == null) return;
                    for (int i = 0; i < schoolInputEntry.getAppendData().getSchool().getItems().size(); i++) {
                        list.add(schoolInputEntry.getAppendData().getSchool().getItems().get(i).getSchoolName());
                    }
                }
                popupWidows(tvSchool);
                break;
            case R.id.tv_year:
                clickType = 2;
                list.clear();
                for (int i = 0; i < schoolEntry.getAppendData().getGrade().size(); i++) {
                    list.add(schoolEntry.getAppendData().getGrade().get(i).getJoinYear() + "");
                }
                popupWidows(tvYear);
                break;
            case R.id.tv_grade:
                clickType = 3;
                list.clear();
                for (int i = 0; i < schoolEntry.getAppendData().getGrade().size(); i++) {
                    list.add(schoolEntry.getAppendData().getGrade().get(i).getGradeName() + "");
                }
                // The grade and class popups both drop down under linGrade rather than under their
                // own text views.
                popupWidows(linGrade);
                break;
            case R.id.tv_chose_grade:
                clickType = 4;
                list.clear();
                // The same Record branches as the item listener, so positions line up. It returns
                // early if that source has not arrived.
                if (Record == 0) {
                    for (int i = 0; i < schoolEntry.getAppendData().getClasses().size(); i++) {
                        list.add(schoolEntry.getAppendData().getClasses().get(i).getClassName());
                    }
                } else if (Record == 1) {
                    if (schoolInputEntry == null) return;
                    for (int i = 0; i < schoolInputEntry.getAppendData().getClasses().size(); i++) {
                        list.add(schoolInputEntry.getAppendData().getClasses().get(i).getClassName());
                    }
                } else {
                    if (classEntry == null) return;
                    for (int i = 0; i < classEntry.getAppendData().getClasses().size(); i++) {
                        list.add(classEntry.getAppendData().getClasses().get(i).getClassName());
                    }
                }
                popupWidows(linGrade);
                break;
            case R.id.btn_next:
                // BindData validates the name itself, so no check is needed here.
                BindData();
                break;
        }
    }

    /**
     * Opens V2BindGradeActivity with the same uid. It does not finish this activity itself.
     */
    private void back() {
        Intent intent = new Intent(InputInfoActivity.this, V2BindGradeActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event calls back(), so a held key does not open the screen
        // repeatedly. The event then still goes to super for default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
           back();
        }
        return super.onKeyDown(keyCode, event);
    }
}
