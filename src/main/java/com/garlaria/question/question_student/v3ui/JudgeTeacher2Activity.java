/*
 * Shows a screen for rating a teacher on a question, in one of two modes picked by the intent
 * extra teacher_IsShowScore. When it is "1", getFind posts to /Question/ScoreTypes, and the parsed
 * score levels drive chooseType, which refills the shared types list and a parallel list of
 * Boolean selections shown by JudgeTypeAdapter. The rating bar and tag taps change that state, and
 * the confirm button sends it through commit to /Question/Score. Otherwise getResult posts to
 * /Question/GetScoreType and shows the saved rating read-only through JudgeResultAdapter. Each
 * request stores its parsed entity in a field on an OkHttp thread and posts a what code to
 * handler, so the views are touched on the main thread.
 */
package com.garlaria.question.question_student.v3ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.common.view.MyGridView;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.GetJudgeResultEntry;
import com.garlaria.question.question_student.entity.JudgeEntry;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;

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

public class JudgeTeacher2Activity extends BaseActivity {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.tv_stitle)
    TextView tvStitle;
    @BindView(R.id.cv_head)
    CircleImageView cvHead;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.rcl_data)
    MyGridView rclData;
    @BindView(R.id.edt_result)
    EditText edtResult;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.lin_judge)
    LinearLayout linJudge;
    @BindView(R.id.rcl_result_data)
    MyGridView rclResultData;
    @BindView(R.id.tv_result_judge)
    TextView tvResultJudge;
    @BindView(R.id.lin_result)
    LinearLayout linResult;

    /**
     * Star level that commit sends; it is set only by initView and chooseType.
     */
    private int currentStars;
    private JudgeTypeAdapter integrationAdapter;
    private JudgeEntry base_entity_oss;
    /**
     * types holds the tag names for the current star level and list holds one selection flag per
     * tag at the same index; both objects are handed to JudgeTypeAdapter and refilled in place,
     * never replaced.
     */
    private List<String> types = new ArrayList<>();
    private List<Boolean> list = new ArrayList<>();

    private GetJudgeResultEntry getJudgeResultEntry;
    /**
     * Filled from intent extras in initData; teacher_IsShowScore equal to "1" selects rating mode.
     */
    private String teacher_IsShowScore, teacher_name, teacher_head;
    private String question_id;
    private BaseEntry baseEntry;


    /**
     * Receives the what codes posted by the network callbacks: 0 for a transport or parse failure,
     * 1 for getFind's score types, 2 for commit's reply, 3 for getResult's saved rating. Each
     * branch reads the field its callback set before sending and closes the loading dialog that
     * the request opened. A resultType of 0 counts as success; any other value shows the server's
     * message.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(JudgeTeacher2Activity.this, getResources().getString(R.string.remind));
                    break;
                case 1:
                    closeDialog();
                    if (base_entity_oss.getResultType() == 0) {
                        // Selects the 5-star level so the tags and hint match the initial
                        // currentStars set in initView.
                        chooseType(5);
                    } else {
                        MySelfToast.showMsg(JudgeTeacher2Activity.this, base_entity_oss.getMessage());
                    }
                    break;
                case 2:
                    closeDialog();
                    if (baseEntry.getResultType() == 0) {
                        MySelfToast.showMsg(JudgeTeacher2Activity.this, "提交成功!");
                        // The screen closes only after the server accepts the rating; on rejection
                        // the user stays and can send again.
                        finish();
                    } else {
                        MySelfToast.showMsg(JudgeTeacher2Activity.this, baseEntry.getMessage());
                    }
                    break;
                case 3:
                    closeDialog();
                    if (getJudgeResultEntry.getResultType() == 0) {
                        ratingbar.setRating(getJudgeResultEntry.getAppendData().getScore());
                        // The saved rating is for display only, so the bar is disabled once it has
                        // been set.
                        ratingbar.setEnabled(false);
                        tvState.setText(getJudgeResultEntry.getAppendData().getNames());
                        tvResultJudge.setText(getJudgeResultEntry.getAppendData().getComments());
                        List<String> strings = new ArrayList<>();
                        String names = getJudgeResultEntry.getAppendData().getCommentTypes();
                        // The tags arrive as one comma-joined string, so "a,b" becomes two labels;
                        // String.split drops trailing empty pieces, and an empty string still
                        // yields one empty label.
                        String[] strs = names.split(",");
                        for (int i = 0; i < strs.length; i++) {
                            strings.add(strs[i]);
                        }
                        rclResultData.setAdapter(new JudgeResultAdapter(strings, JudgeTeacher2Activity.this));
                    } else {
                        MySelfToast.showMsg(JudgeTeacher2Activity.this, getJudgeResultEntry.getMessage());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_judge_teacher2);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        // Default level; if the bar is never moved, commit sends 5.
        currentStars = 5;
        imgBack.setVisibility(View.VISIBLE);
        // The adapter stores references to types and list rather than copies, so chooseType and
        // the item click handler change its data in place and only need notifyDataSetChanged.
        integrationAdapter = new JudgeTypeAdapter(types, list, JudgeTeacher2Activity.this);
        rclData.setAdapter(integrationAdapter);
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Only rating mode reacts, which also keeps the setRating call in result mode from
                // reaching chooseType, since that method reads the score types loaded by getFind.
                if ("1".equals(teacher_IsShowScore)) {
                    // The cast truncates, so a half star such as 3.5 maps to level 3.
                    int stars = (int) v;
                    if (stars == 0) {
                        ratingBar.setRating(1);
                        // at least one star
                        stars = 1;
                    }
                    chooseType(stars);
                }

            }
        });
        rclData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the flag at the tapped index; positions line up with types because
                // getLableStateList builds one flag per tag.
                if (list.get(position)) {
                    list.set(position, false);
                } else {
                    list.set(position, true);
                }
                integrationAdapter.notifyDataSetChanged();
            }
        });
        name.setText("评价老师");
    }

    private void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, and "1".equals(null) is false, so an
        // absent teacher_IsShowScore leads to result mode.
        teacher_IsShowScore = intent.getStringExtra("teacher_IsShowScore");
        teacher_name = intent.getStringExtra("teacher_name");
        teacher_head = intent.getStringExtra("teacher_head");
        question_id = intent.getStringExtra("question_id");
        tvUsername.setText(teacher_name);
        Glide.with(JudgeTeacher2Activity.this).load(teacher_head).into(cvHead);
        // Only one of the two panels is shown, and only the request that fills it is sent.
        if ("1".equals(teacher_IsShowScore)) {
            getFind();
            linJudge.setVisibility(View.VISIBLE);
            linResult.setVisibility(View.GONE);
        } else {
            getResult(question_id);
            linJudge.setVisibility(View.GONE);
            linResult.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 查找可评分项
     */
    private void getFind() {
        showRequestDialog("正在加载中...");
        // The token is the MD5 of the uid followed by this same time, e.g. uid 42 at time 1000
        // hashes "421000", so the timestamp field and tk both come from this one value.
        long time = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        // A missing UserId is sent as an empty uid.
        String UID = Cookie.getInstance(JudgeTeacher2Activity.this).getShare().getString("UserId", "");
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", UID)
                .addFormDataPart("timestamp", time + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(UID + time))
                .build();
        // The base URL comes from HostUrlUtil using the stored preferences, with the endpoint path
        // appended.
        Request request1 = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(Cookie.getInstance(JudgeTeacher2Activity.this)) + "/Question/ScoreTypes").post(requestBody).build();
        client.newCall(request1).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Runs on OkHttp's callback thread, so the parsed entity is kept in a field
                    // and the view work is left to handler; any exception while reading or parsing
                    // the body is reported as code 0.
                    base_entity_oss = JSON.parseObject(response.body().string(), JudgeEntry.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception ex) {
                    handler.sendEmptyMessage(0);
                }
            }
        });

    }

    /**
     * 老师评分详情
     */
    private void getResult(String question_id) {
        showRequestDialog("正在加载中...");
        long time = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String UID = Cookie.getInstance(JudgeTeacher2Activity.this).getShare().getString("UserId", "");
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", UID)
                .addFormDataPart("timestamp", time + "")
                .addFormDataPart("questionId", question_id)
                .addFormDataPart("tk", Question_MD5.MD5Encode(UID + time))
                .build();
        Request request1 = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(Cookie.getInstance(JudgeTeacher2Activity.this)) + "/Question/GetScoreType").post(requestBody).build();
        client.newCall(request1).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    getJudgeResultEntry = JSON.parseObject(response.body().string(), GetJudgeResultEntry.class);
                    handler.sendEmptyMessage(3);
                } catch (Exception ex) {
                    handler.sendEmptyMessage(0);
                }
            }
        });

    }

    /**
     * 提交评论
     */
    private void commit(int starts, String types, String content, String question_id) {
        showRequestDialog("正在加载中...");
        long time = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String UID = Cookie.getInstance(JudgeTeacher2Activity.this).getShare().getString("UserId", "");
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", UID)
                .addFormDataPart("timestamp", time + "")
                .addFormDataPart("Score", starts + "")
                .addFormDataPart("CommentTypes", types)
                .addFormDataPart("Comments", content)
                .addFormDataPart("id", question_id)
                .addFormDataPart("tk", Question_MD5.MD5Encode(UID + time))
                .build();
        Request request1 = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(Cookie.getInstance(JudgeTeacher2Activity.this)) + "/Question/Score").post(requestBody).build();
        client.newCall(request1).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    baseEntry = JSON.parseObject(response.body().string(), BaseEntry.class);
                    handler.sendEmptyMessage(2);
                } catch (Exception ex) {
                    handler.sendEmptyMessage(0);
                }
            }
        });

    }


    /**
     * 选择类型
     */
    private void chooseType(int type) {
        // The level is recorded before the search, so commit sends it even if no score entry
        // matches.
        currentStars = type;
        for (int i = 0; i < base_entity_oss.getAppendData().size(); i++) {
            // Finds the entry whose score equals the level, e.g. 3 stars, then shows its name,
            // uses its notice as the text hint and copies its tags into types. If none matches,
            // the label, hint and tags keep their earlier values.
            if (base_entity_oss.getAppendData().get(i).getScore() == type) {
                tvState.setText(base_entity_oss.getAppendData().get(i).getName());
                edtResult.setHint(base_entity_oss.getAppendData().get(i).getDescNotice());
                types.clear();
                types.addAll(base_entity_oss.getAppendData().get(i).getTypes());
                // Resets every tag to unselected, so changing the star level clears earlier picks;
                // getCount reads list while getView reads types, so both must have the same size
                // before the notify.
                getLableStateList(types.size());
                integrationAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds the flags as tag_list_size false entries, e.g. 4 tags give four false values;
     * clearing and refilling keeps the same list object the adapter holds.
     */
    private void getLableStateList(int tag_list_size) {
        list.clear();
        for (int p = 0; p < tag_list_size; p++) {
            list.add(false);
        }
    }


    @OnClick({R.id.img_back, R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_sure:
                // Joins the selected tags, each followed by a comma, e.g. picks at 0 and 2 of [a,
                // b, c] give "a,c,".
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < types.size(); i++) {
                    if (list.get(i)) {
                        stringBuilder.append(types.get(i) + ",");
                    }
                }
                String finalStr = stringBuilder.toString();
                // With no tag picked the string is empty, a prompt is shown and nothing is sent.
                if (finalStr.length() <= 0) {
                    MySelfToast.showMsg(JudgeTeacher2Activity.this, "请选择标签!");
                    return;
                } else {
                    // Drops the final comma, so "a,c," becomes "a,c".
                    finalStr = finalStr.substring(0, finalStr.length() - 1);
                    commit(currentStars, finalStr, edtResult.getText().toString(), question_id);
                }
                break;
        }
    }


    /**
     * Shows the selectable tags; the count comes from the selection flags and the text from types,
     * which chooseType keeps the same size.
     */
    private class JudgeTypeAdapter extends BaseAdapter {
        private List<String> dataBeans;
        private List<Boolean> list;
        private Context context;

        public JudgeTypeAdapter(List<String> dataBeans, List<Boolean> list, Context context) {
            super();
            this.dataBeans = dataBeans;
            this.dataBeans = dataBeans;
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view argument is not used.
            View view1 = LayoutInflater.from(context).inflate(R.layout.item_judge_teacher_layout, null);
            TextView tv_lable = (TextView) view1.findViewById(R.id.tv_lable);
            tv_lable.setText(dataBeans.get(i));
            // Selected tags get the filled background with white text, unselected ones the other
            // background with gray text.
            if (list.get(i)) {
                tv_lable.setBackgroundResource(R.drawable.img_pjls_bq1);
                tv_lable.setTextColor(getResources().getColor(R.color.white));
            } else {
                tv_lable.setBackgroundResource(R.drawable.img_pjls_bq2);
                tv_lable.setTextColor(getResources().getColor(R.color.gray));
            }
            return view1;
        }
    }

    /**
     * Shows the saved tags read-only, each styled like a selected tag and using the same item
     * layout as JudgeTypeAdapter.
     */
    private class JudgeResultAdapter extends BaseAdapter {

        private List<String> dataBeans;
        private Context context;

        public JudgeResultAdapter(List<String> teacherScores, Context context) {
            super();
            this.dataBeans = teacherScores;
            this.context = context;
        }

        @Override
        public int getCount() {
            return dataBeans.size();
        }

        @Override
        public Object getItem(int i) {
            return dataBeans.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View view1 = LayoutInflater.from(context).inflate(R.layout.item_judge_teacher_layout, null);
            TextView tv_lable = (TextView) view1.findViewById(R.id.tv_lable);
            tv_lable.setText(dataBeans.get(i));
            tv_lable.setBackgroundResource(R.drawable.img_pjls_bq1);
            tv_lable.setTextColor(getResources().getColor(R.color.white));
            return view1;
        }
    }
}
