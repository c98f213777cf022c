/*
 * Builds the personal profile screen. onCreateView inflates the layout, wires the grid and header
 * click handlers, and posts a signed form request for the user's grid entries and counters. The
 * OkHttp callback runs off the main thread, so it only stores the parsed MySquare in a field and
 * posts a message code to the handler: 1 for a non-null parse, 0 for any failure. The handler then
 * drops entries not flagged for display, refreshes the list shared with SquareAdapter, fills the
 * counters and picks a level label from the points. onResume separately fills the name, avatar,
 * VIP and sex icons from values stored in the Cookie preferences.
 */
package com.garlaria.question.question_student.v2ui.v2fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.common.view.MyGridView;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.teachers.entity.MySquare;
import com.garlaria.question.question_student.teachers.util.OpenActivityUtils;
import com.garlaria.question.question_student.ui.PersonInfoActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/***
 *  我的界面
 */
public class V2MyFragment extends Fragment {
    @BindView(R.id.iv_bottom)
    CircleImageView iv_bottom;//头像
    @BindView(R.id.tv_style)
    TextView tvStyleLable;//风格标签
    @BindView(R.id.tv_answer_time)
    TextView tvAnswerTime;//回答次数
    @BindView(R.id.tv_integration)
    TextView tvIntegration;//积分

    @BindView(R.id.tv_judge_time)
    TextView tvJudgeTime;//评价数
    @BindView(R.id.mgv_square_data)
    MyGridView mgv_square_data;//九宫格展示
    /**
     * Holds the last parsed response. It is written on the OkHttp callback thread and read by the
     * handler only after message 1 is posted.
     */
    private MySquare mySquare;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.img_vip)
    ImageView img_vip;
    @BindView(R.id.img_sex)
    ImageView img_sex;
    @BindView(R.id.rl1)
    RelativeLayout rl1;

    private SquareAdapter squareAdapter;
    /**
     * SquareAdapter keeps this same list instance, so the handler mutates it in place and calls
     * notifyDataSetChanged instead of replacing the adapter.
     */
    private List<MySquare.AppendDataBean.FieldsBean> appendDataBeans;

    /**
     * Created in onCreateView. getMySquare and onResume both read the stored user id, name, head
     * URL and flags through its shared preferences.
     */
    private Cookie mCookie;
    /**
     * Assigned at the end of onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.v2_my_fragment_layout, null);

        mCookie = new Cookie(getActivity());

        // Creates the backing list and adapter that the handler later fills from the response.
        initView(inflate);
        getMySquare(); //请求广场
        // Binds every annotated field, including the counter and label text views that initView
        // does not look up; the handler writes to those.
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    /**
     * Looks up the header and grid views directly and creates the empty list shared with the
     * adapter. A grid tap passes that cell's entry name to sendAcitvity, and a tap on the header
     * row opens PersonInfoActivity.
     */
    public void initView(View view) {
        appendDataBeans = new ArrayList<>();
        iv_bottom = view.findViewById(R.id.iv_bottom);
        tv_name = view.findViewById(R.id.tv_name);
        img_vip = view.findViewById(R.id.img_vip);
        img_sex = view.findViewById(R.id.img_sex);
        rl1 = view.findViewById(R.id.rl1);
        mgv_square_data = view.findViewById(R.id.mgv_square_data);
        squareAdapter = new SquareAdapter(getActivity(), appendDataBeans);
        mgv_square_data.setAdapter(squareAdapter);
        mgv_square_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the filtered list, which is the same list the adapter draws, so
                // the name matches the tapped cell.
                sendAcitvity(appendDataBeans.get(position).getName());
            }
        });
        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PersonInfoActivity.class));
            }
        });
    }

    /***
     * 跳转到指定的界面
     * @param name
     */
    private void sendAcitvity(String name) {
        // Checks the name against fixed labels in order, and the first match wins. Most matches
        // open an activity by its fully qualified class name through OpenActivityUtils; one label
        // and any unmatched name show the same toast instead. A null name reaches the final else,
        // because equals is called on the literal.
        if ("卡包".equals(name)) {
            OpenActivityUtils.openActivityOrOpen(getActivity(), "com.garlaria.question.question_student.v2ui.V2CardActivity");
        } else if ("消息".equals(name)) {
            OpenActivityUtils.openActivityOrOpen(getActivity(), "com.garlaria.question.question_student.ui.MessageListActivity");
        } else if ("关注".equals(name)) {
            OpenActivityUtils.openActivityOrOpen(getActivity(), "com.garlaria.question.question_student.v2ui.V2AttActivity");
        } else if ("师者解惑".equals(name)) {
            OpenActivityUtils.openActivityOrOpen(getActivity(), "com.garlaria.question.question_student.teachers.TeacherAnsQuestionActivity");
        } else if ("微课堂".equals(name)) {
            MySelfToast.showMsg(getActivity(), "功能暂未开放!");
        } else if ("提问".equals(name)) {
            OpenActivityUtils.openActivityOrOpen(getActivity(), "com.garlaria.question.question_student.ui.MyQuestionActivity");
        } else if ("直播".equals(name)) {
            OpenActivityUtils.openActivityOrOpen(getActivity(), "com.garlaria.question.question_student.v3ui.course.MyLiveCourseActivity");
        } else if ("收藏".equals(name)) {
            OpenActivityUtils.openActivityOrOpen(getActivity(), "com.garlaria.question.question_student.v3ui.collectquestion.CollectQuestionActivity");
        } else if ("操作教程".equals(name)) {
            OpenActivityUtils.openActivityOrOpen(getActivity(), "com.garlaria.question.question_student.v3ui.VideoWebViewActivity");
        } else if ("分享好友".equals(name)) {
            OpenActivityUtils.openActivityOrOpen(getActivity(), "com.garlaria.question.question_student.v2ui.ShareActivity");
        } else if ("设置".equals(name)) {
            OpenActivityUtils.openActivityOrOpen(getActivity(), "com.garlaria.question.question_student.v2ui.V2SettingActivity");
        } else if ("我的积分".equals(name)) {
            OpenActivityUtils.openActivityOrOpen(getActivity(), "com.garlaria.question.question_student.v3ui.IntegrationActivity");
        } else {
            MySelfToast.showMsg(getActivity(), "功能暂未开放!");
        }

    }

    /***
     * 请求九宫格广场数据
     */
    private void getMySquare() {
        // The same timestamp value is sent as a field and also fed into the token, so both must
        // come from this one reading.
        long timeStamp = System.currentTimeMillis();
        // An empty string is sent when no user id is stored.
        String uid = mCookie.getShare().getString("UserId", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        // tk is the MD5 of uid followed by the decimal timestamp; for example, uid "7" with
        // timestamp 1000 hashes the string "71000".
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timeStamp + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timeStamp))
                .build();

        // The base host comes from HostUrlUtil for this Cookie, and the getfields path is appended
        // to it.
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(mCookie) + "/pw/public/getfields").post(requestBody).build();
        Log.e("TAG", "===========" + HostUrlUtil.getInstance().getUrl(mCookie) + "/pw/public/getfields?" + "uid=" + uid + "&timestamp=" + timeStamp + "&tk=" + Question_MD5.MD5Encode(uid + timeStamp));
        // enqueue runs the call on OkHttp's worker threads, so neither callback touches views;
        // both only post to the handler.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A body that fails to read or parse lands in catch and posts 0. A null parse
                    // result also maps to 0, so code 1 means mySquare is non-null.
                    mySquare = JSON.parseObject(response.body().string(), MySquare.class);
                    handler.sendEmptyMessage(mySquare != null ? 1 : 0);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }

            }
        });

    }

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs the
     * fragment, and view updates run there.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // A response can arrive after the fragment is detached. getActivity is then null and
            // the message is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    MySelfToast.showMsg(getActivity(), getResources().getString(R.string.remind));
                    break;
                case 1:
                    // resultType 0 is treated as success; any other value shows the server's
                    // message.
                    if (mySquare.getResultType() == 0) {
                        appendDataBeans.clear();
                        appendDataBeans.addAll(mySquare.getAppendData().getFields());
                        // Removes entries whose show flag is false. After a remove, the next
                        // element shifts into index i, so i is stepped back to recheck it. For
                        // flags [true,false,false,true], i=1 removes one entry, rechecks index 1,
                        // removes again, and two entries remain.
                        for (int i = 0; i < appendDataBeans.size(); i++) {
                            if (!appendDataBeans.get(i).isIsShow()) {
                                appendDataBeans.remove(i);
                                i--;
                            }
                        }

                        // The adapter holds this same list, so notifying it redraws the grid with
                        // the filtered entries.
                        squareAdapter.notifyDataSetChanged();
                        // Appending an empty string turns the int into text; passing the int
                        // directly to setText would be read as a string resource id.
                        tvAnswerTime.setText(mySquare.getAppendData().getQuestionCount() + "");
                        tvIntegration.setText(mySquare.getAppendData().getIntegration() + "");
                        tvJudgeTime.setText(mySquare.getAppendData().getEvaluate() + "");
                        // The same points value drives both the counter text and the level label.
                        setTexts(mySquare.getAppendData().getIntegration());
                    } else {
                        MySelfToast.showMsg(getActivity(), mySquare.getMessage());
                    }
                    break;
            }
        }
    };

    //根据用户的积分设置标签
    private void setTexts(int integration) {
        // Uses strict greater-than checks from the highest threshold down. 1001 and up gets the
        // first label, 502 to 1000 the second, 202 to 501 the third, 102 to 201 the fourth, and
        // everything else, including 0 and negatives, the last. For example, 501 gets the third
        // label and 101 the last.
        if (integration > 1000) {
            tvStyleLable.setText("学贯天人");
        } else if (integration > 501) {
            tvStyleLable.setText("饱学之士");
        } else if (integration > 201) {
            tvStyleLable.setText("青钱学士");
        } else if (integration > 101) {
            tvStyleLable.setText("勤学好问");
        } else {
            tvStyleLable.setText("新学小生");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fields bound in onCreateView; they are bound again the next time the view is
        // created.
        unbinder.unbind();
    }

    //得到头像
    @Override
    public void onResume() {
        // 获取用户昵称
        String userName = mCookie.getShare().getString("UserName", "");
        // Runs on every return to the screen, so values changed in preferences while away are
        // picked up without a new request.
        tv_name.setText(userName);
        String user_head = mCookie.getShare().getString("UserHead", "");
        // An empty stored head URL skips Glide, and the avatar view keeps whatever it already
        // shows.
        if (!"".equals(user_head)) {
            Glide.with(this).load(user_head).into(iv_bottom);
        }
        //判断是否是VIP
        if (1 == mCookie.getShare().getInt("IsBeta", 0)) {
            // An IsBeta flag of 1 shows the opened badge whatever isVip holds. Otherwise an isVip
            // of 1 shows it, and missing keys default to 0, which gives the other badge.
            img_vip.setBackgroundResource(R.drawable.img_wde_kaitong);
        } else {
            if (1 == mCookie.getShare().getInt("isVip", 0)) {
                img_vip.setBackgroundResource(R.drawable.img_wde_kaitong);
            } else {
                img_vip.setBackgroundResource(R.drawable.img_wde_weikait);
            }
        }

        // Sex defaults to "1" when unset, so a user with no stored value gets the first icon; any
        // other value gets the second.
        if ("1".equals(mCookie.getShare().getString("Sex", "1"))) {
            img_sex.setImageResource(R.drawable.img_nan);
        } else {
            img_sex.setImageResource(R.drawable.img_nv);
        }
        super.onResume();
    }

    /**
     * Adapts the list passed in by reference, so changes the fragment makes to appendDataBeans
     * appear after notifyDataSetChanged.
     */
    private class SquareAdapter extends BaseAdapter {
        private Context context;
        private List<MySquare.AppendDataBean.FieldsBean> mySquareList = new ArrayList<>();
        private LinearLayout.LayoutParams layoutParams;

        public SquareAdapter(Context context, List<MySquare.AppendDataBean.FieldsBean> mySquareList) {
            this.context = context;
            this.mySquareList = mySquareList;
            // Every cell gets one fixed size: a third of the screen width minus 40 wide, and minus
            // 70 high. On a 1080-pixel-wide screen that is 320 by 290.
            layoutParams = new LinearLayout.LayoutParams(Utils.getScreenWidth(getActivity()) / 3 - 40, Utils.getScreenWidth(getActivity()) / 3 - 70);
        }

        @Override
        public int getCount() {
            return mySquareList.size();
        }

        @Override
        public Object getItem(int i) {
            return mySquareList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Item ids are simply the positions.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHoder hoder;
            // Reuses a recycled view when one is given, reading its cached holder from the tag
            // instead of finding the child views again.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_square_layout, null);
                hoder = new ViewHoder();
                hoder.img_square = view.findViewById(R.id.img_square);
                hoder.tv_square = view.findViewById(R.id.tv_square);
                hoder.lin_square = view.findViewById(R.id.lin_square);
                view.setTag(hoder);
            } else {
                hoder = (ViewHoder) view.getTag();
            }
            // Applies the one shared params object to every cell on each bind.
            hoder.lin_square.setLayoutParams(layoutParams);
            Log.e("TAG", "TEST" + mySquareList.get(i).getImgUrl());
            // Glide loads the entry's image URL into the possibly recycled image view, and the
            // entry name fills the label below.
            Glide.with(context).load(mySquareList.get(i).getImgUrl()).into(hoder.img_square);
            hoder.tv_square.setText(mySquareList.get(i).getName());
            return view;
        }

        private class ViewHoder {
            private ImageView img_square;
            private TextView tv_square;
            private LinearLayout lin_square;
        }
    }
}
