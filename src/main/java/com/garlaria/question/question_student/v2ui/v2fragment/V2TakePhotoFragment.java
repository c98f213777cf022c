/*
 * Runs the photo-question home screen. When the view is created it starts a scale animation on the
 * take-photo button and a frame animation, and wires two header buttons to other screens. It also
 * posts a form to GetQuestionText2, and the parsed reply fills two text views. Tapping the
 * take-photo image posts to CanQuestion behind a loading dialog; on success the payload is passed
 * to the question screen, otherwise the server message is shown. Both requests run on OkHttp
 * threads, store the parsed reply in a field, then send the handler a code: 0 for failure, 1 for
 * the text reply, 2 for the can-question reply.
 */
package com.garlaria.question.question_student.v2ui.v2fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.CanQuestion;
import com.garlaria.question.question_student.entity.Image;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.DialogFactory;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.v2ui.V2QuestiontionActivity;
import com.garlaria.question.question_student.v3ui.PaiBan.TeacherPaiBanActivity;
import com.garlaria.question.question_student.v3ui.WebViewAnswerTimeActivity;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class V2TakePhotoFragment extends Fragment {
    /**
     * 这是拍照
     */
    public static final String TAG = "V2TakePhotoFragment";

    /**
     * Assigned in onCreateView. Both requests read the stored user id from its shared preferences
     * and pass it to HostUrlUtil for the base URL, so no request may start before the view is
     * created.
     */
    private Cookie cookie = null;

    @ViewInject(R.id.take_photo)
    private ImageView img_take_photo;

    @ViewInject(R.id.img_fc)
    private ImageView img_fc;
    @ViewInject(R.id.anim_photo)
    private ImageView anim_photo;

    @ViewInject(R.id.right_click2)
    private ImageView right_click2;

    @ViewInject(R.id.left_click2)
    private TextView left_click2;
    /**
     * Grows the take-photo button from zero to full size about its own centre over two seconds,
     * once per view creation.
     */
    private ScaleAnimation animation;
    /**
     * Frame animation shown in img_fc, started as soon as the view is built.
     */
    private AnimationDrawable mAnimationDrawable;
    /**
     * Frame animation of anim_photo. It is created in onCreateView but only started in onResume,
     * which always runs after onCreateView.
     */
    private AnimationDrawable voiceAnimation;

    @ViewInject(R.id.tv_remind)
    private ImageView tv_remind;

    @ViewInject(R.id.tv_01)
    private TextView tv_01;

    @ViewInject(R.id.tv_02)
    private TextView tv_02;


    @ViewInject(R.id.image_search)
    private ImageView image_search;
    /**
     * Last parsed CanQuestion reply. It is written on the OkHttp thread just before message 2 is
     * sent and read only by the handler.
     */
    private CanQuestion course;
    /**
     * Last parsed GetQuestionText2 reply, written before message 1 is sent and read by the
     * handler.
     */
    private Image news;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_new, null);
        // Must run right after inflation so the @ViewInject fields and the @OnClick method are
        // bound before any view is touched below.
        ViewUtils.inject(this, view);
        cookie = Cookie.getInstance(getContext());
        // Any exception while setting up the scale animation is only printed, so the rest of the
        // view setup still runs.
        try {
            animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(2000);//设置动画持续时间
            img_take_photo.setAnimation(animation);
            animation.startNow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        img_fc.setImageResource(R.drawable.animation_fc);
        // The drawable must be set first so getDrawable returns it; the cast needs animation_fc to
        // be an animation-list.
        mAnimationDrawable = (AnimationDrawable) img_fc.getDrawable();
        mAnimationDrawable.start();

        //跳转排班页面
        right_click2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TeacherPaiBanActivity.class));
            }
        });

        //答题时间
        left_click2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), WebViewAnswerTimeActivity.class));
            }
        });

        anim_photo.setImageResource(R.drawable.animation);
        voiceAnimation = (AnimationDrawable) anim_photo.getDrawable();

        image_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Fired last, so every view the handler writes to is already bound when the reply arrives.
        getNews();
        return view;
    }

    private void getNews() {
        long currentTimeMillis = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String uid_login = cookie.getShare().getString("UserId", "");
        // tk is the MD5 of the user id followed by the same millisecond timestamp sent in the
        // form: uid "42" at 1000 hashes "421000". An empty id is used if none is stored.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid_login)
                .addFormDataPart("timestamp", currentTimeMillis + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid_login + currentTimeMillis))
                .build();
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(HostUrlUtil.getInstance().getUrl(cookie) + "/Common/GetQuestionText2").post(requestBody).build();
        Call call = client.newCall(request);
        // enqueue runs the call on OkHttp's dispatcher thread, so the callbacks only set a field
        // and send a message instead of touching views.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A read or parse error is reported as message 0, the same as a network
                    // failure.
                    news = JSON.parseObject(response.body().string(), Image.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Overrides dispatchMessage and calls super first; with no handleMessage override that call
     * adds nothing, and the what-codes are handled here. It returns early once the fragment is
     * detached, because the toast, resources and startActivity all need an attached activity.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // closeDialog does nothing when no dialog is showing, so this case also serves
                    // the text request, which never opens one.
                    closeDialog();
                    MySelfToast.showMsg(getActivity(), getResources().getString(R.string.remind));
                    break;
                case 1:
                    // Only result type 0 fills the two lines; any other result leaves both text
                    // views unchanged and shows nothing.
                    if (news.getResultType()==0){//正常对话
                        tv_01.setText(news.getAppendData().getStudent());
                        tv_02.setText(news.getAppendData().getTeacher());
                    }
                    break;
                case 2:
                    closeDialog();
                    if (course.getResultType() == 0) {//查询成功了
                        Intent intent = new Intent(getActivity(), V2QuestiontionActivity.class);
                        // The payload goes under the key "data" as a Serializable extra, so
                        // getAppendData's value must be Serializable at run time.
                        intent.putExtra("data", (java.io.Serializable) course.getAppendData());
                        startActivity(intent);
                    } else {
                        MySelfToast.showMsg(getActivity(), course.getMessage());
                    }
                    break;
                default:

                    break;

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the animation is restarted whenever the fragment comes back to
        // the foreground.
        voiceAnimation.start();
    }

    @OnClick({R.id.take_photo})
    public void OnClick(View view) {
        // Bound through ViewUtils.inject; only the take-photo image triggers the check.
        switch (view.getId()) {
            case R.id.take_photo:
                CanQuestion();
                break;
            default:
                break;
        }
    }

    /**
     * 查询是否可以提问
     */
    private void CanQuestion() {
        try {
            // Opened before the request. The handler closes it in case 0 or case 2.
            showRequestDialog("加载更多信息....");
            long currentTimeMillis = System.currentTimeMillis();
            OkHttpClient client = new OkHttpClient();
            String uid_login = cookie.getShare().getString("UserId", "");
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("uid", uid_login)
                    .addFormDataPart("timestamp", currentTimeMillis + "")
                    .addFormDataPart("tk", Question_MD5.MD5Encode(uid_login + "" + currentTimeMillis))
                    .build();
            Request.Builder builder = new Request.Builder();
            Request request = builder.url(HostUrlUtil.getInstance().getUrl(cookie) + "/Common/CanQuestion").post(requestBody).build();
            Log.e("TAG", "自来也" + HostUrlUtil.getInstance().getUrl(cookie) + "/Common/CanQuestion?" + "uid="
                    + uid_login + "&timestamp=" + currentTimeMillis + "&tk=" + Question_MD5.MD5Encode(uid_login + "" + currentTimeMillis));
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String string = response.body().string();
                    Log.e("LoginActivity", "error" + string);
                    try {

                        // A parse failure sends message 0, which closes the loading dialog and
                        // shows the generic reminder.
                        course = JSON.parseObject(string, CanQuestion.class);
                        handler.sendEmptyMessage(2);

                    } catch (Exception e) {
                        handler.sendEmptyMessage(0);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building or enqueuing the request becomes message 0, so the
            // dialog opened above is still closed.
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Holds the single loading dialog. showRequestDialog replaces it; closeDialog only dismisses
     * it and keeps the reference.
     */
    private Dialog mDialog = null;

    public void showRequestDialog(String message) {
        // Dismisses and drops any earlier dialog first, so repeated taps never stack two loading
        // dialogs. Failures, such as a missing activity, are only printed.
        try {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }

            mDialog = DialogFactory.creatRequestDialog(getActivity(), message);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeDialog() {
        try {
            // The null and isShowing checks make repeated calls, or calls with no dialog, do
            // nothing.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
