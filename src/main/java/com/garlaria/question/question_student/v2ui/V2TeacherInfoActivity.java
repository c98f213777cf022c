/*
 * Shows a teacher's profile, lets the student follow or unfollow that teacher, and starts a
 * whiteboard session when the teacher can take calls. Worker tasks and an OkHttp callback run off
 * the main thread. Each one stores its parsed reply in a field and then sends a message code to
 * the shared handler, which closes the loading dialog and updates the views. The codes are 1 for
 * details loaded, 111 for follow, 2 for unfollow, 999 for the study-time check and 0 for any
 * failure. The follow and call buttons do nothing until the first details load has set
 * teacherInfoBase.
 */
package com.garlaria.question.question_student.v2ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.common.view.ToastByMy;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.TeacherInfoBase;
import com.garlaria.question.question_student.entity.TeacherIntroduce;
import com.garlaria.question.question_student.entity.TeacherList;
import com.garlaria.question.question_student.manage.AttentionManager;
import com.garlaria.question.question_student.manage.CancleAttentionManager;
import com.garlaria.question.question_student.manage.GetTeacherInfoDetaiManager;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.DialogListener;
import com.garlaria.question.question_student.util.DialogUtil;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.LogUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class V2TeacherInfoActivity extends BaseActivity {
	private ImageView img_back,img_add,img_cancel_action;
	private TextView name,info,user_name,subjects_name,user_haoping,user_answer,user_number,user_ans_number,user_star_number,user_time,tv_school;
	private CircleImageView user_head;

	/**
	 * Follow state passed in by the caller, where 1 means followed. It only picks the icon shown
	 * before the server reply arrives.
	 */
	private int IsCollection = 0;
	private Cookie cookie = null;
	/**
	 * Head image URL supplied by the caller. It is used only when isOtherIn is true.
	 */
	private String Head="";
	/**
	 * When true, the head image comes from the intent and case 1 does not reload it from the
	 * server reply, and the follow icon waits for the server reply.
	 */
	private boolean isOtherIn = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_info_layout);
		cookie=Cookie.getInstance(this);
		
		
		initView();
	}
	public void initView() {
		img_back=(ImageView)findViewById(R.id.img_back);
		name=(TextView)findViewById(R.id.name);
		info=(TextView)findViewById(R.id.info);
		user_name=(TextView)findViewById(R.id.user_name);
		subjects_name=(TextView)findViewById(R.id.subjects_name);
		user_haoping=(TextView)findViewById(R.id.user_haoping);
		user_answer=(TextView)findViewById(R.id.user_answer);
		user_number=(TextView)findViewById(R.id.user_number);
		user_ans_number=(TextView)findViewById(R.id.user_ans_number);
		user_star_number=(TextView)findViewById(R.id.user_star_number);
		user_head=(CircleImageView)findViewById(R.id.user_head);
		img_cancel_action=(ImageView)findViewById(R.id.img_cancel_action);
		img_add=(ImageView)findViewById(R.id.img_hert);
		user_time=(TextView)findViewById(R.id.user_time);
		tv_school = (TextView)findViewById(R.id.tv_school);
		img_add.setVisibility(View.VISIBLE);
		isOtherIn = getIntent().getBooleanExtra("isOtherIn",false);
		if(isOtherIn){
			Head = getIntent().getStringExtra("Head");
			GlideUtil.GlideDisPlayImage(this,Head,user_head);
		}else{
			IsCollection = getIntent().getIntExtra("IsCollection",0);
			if(IsCollection == 1){
				img_add.setBackgroundResource(R.drawable.img_jsxx_gzh);
			}else{
				img_add.setBackgroundResource(R.drawable.img_jsxx_gzq);
			}
		}
		name.setText("老师信息");
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		showRequestDialog("加载更多信息..");
		// A missing "id" extra becomes "0". The same id string is later reused for follow and
		// unfollow.
		getTeacherInfoBase(getIntent().getIntExtra("id",0) + "");
		
		img_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The follow state is read from the loaded details rather than the intent value,
				// because the handler rewrites IsCollection after each successful follow or
				// unfollow.
				if(teacherInfoBase!=null&&teacherInfoBase.teacherIntroduce!=null){
					if("1".equals(teacherInfoBase.teacherIntroduce.IsCollection)){
						// Unfollowing needs confirmation through a dialog, while following starts
						// at once.
						alertDialog("确定取消关注老师");
					}else {
						attiontion_Teacher(getIntent().getIntExtra("id",0) + "");
					}
				}
	
			}
		});
		
		img_cancel_action.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(teacherInfoBase==null||teacherInfoBase.teacherIntroduce==null){
					return;
				}
				// Only state "100" can lead to a call, and it also needs an account id. State "80"
				// gets the busy message, and every other state is reported as offline.
				if("100".equals(teacherInfoBase.teacherIntroduce.TeacherStates)){
					// An account id equal to the text "null" or to "" counts as missing, so the
					// teacher is shown as offline.
					if(!"null".equals(teacherInfoBase.teacherIntroduce.YXAccid)&&!"".equals(teacherInfoBase.teacherIntroduce.YXAccid)){
						getVerfyDuration();
					}else{
						MySelfToast.showMsg(V2TeacherInfoActivity.this,"老师不在线，换个老师吧~");
					}
				}else if("80".equals(teacherInfoBase.teacherIntroduce.TeacherStates)){
					ToastByMy.makeText(V2TeacherInfoActivity.this,"该老师正在忙碌中，请于10分钟或者20分钟之后再进行呼叫。",5000).show();
				}else {
					MySelfToast.showMsg(V2TeacherInfoActivity.this,"老师不在线，换个老师吧~");
				}
	
			}
		});
		
	}

	/**
	 * Asks the server whether the student has study time left before a session is opened. The
	 * reply is handled in case 999.
	 */
	private  void getVerfyDuration(){
		showRequestDialog("加载更多信息...");
		final long timestamp = System.currentTimeMillis();
		OkHttpClient client = new OkHttpClient();
		// The user id comes from shared preferences and defaults to "".
		String uidd = cookie.getShare().getString("UserId","");
		// The token is the MD5 of the user id followed by the timestamp. For uid "42" and
		// timestamp 1000, the hash input is "421000".
		MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("uid",uidd)
				.addFormDataPart("timestamp",timestamp+"")
				.addFormDataPart("tk", Question_MD5.MD5Encode(uidd+timestamp))
				.build();
		Request req = new Request.Builder()
				.url(HostUrlUtil.getInstance().getUrl(cookie)+"/Student/Board/VerifyDuration")
				.post(requestBody)
				.build();

		// OkHttp runs this callback on its own thread, so results reach the views only through the
		// handler.
		client.newCall(req).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try{
					// A body that cannot be read or parsed falls through to code 0. The field is
					// assigned before 999 is sent, so the handler sees the new value.
					baseEntry_VerfyDuration = JSON.parseObject(response.body().string(),BaseEntry.class);
					handler.sendEmptyMessage(999);
				}catch (Exception e){
					handler.sendEmptyMessage(0);
				}
			}
		});

	}

	private BaseEntry baseEntry_VerfyDuration = null;

	/**
	 * Copies the loaded details into a list bean and opens the session. Integer.parseInt and
	 * Double.parseDouble throw on text that is not numeric. Score has already been turned from
	 * "null" into "0" in case 1, and TeacherStates is "100" on this path.
	 */
	private void makeTeacher(TeacherIntroduce teacherIntroduce){
		TeacherList.AppendDataBean appendDataBean = new TeacherList.AppendDataBean();
		appendDataBean.setId(Integer.parseInt(teacherIntroduce.UserId));
		appendDataBean.setUserId(Integer.parseInt(teacherIntroduce.UserId));
		appendDataBean.setUserHead(teacherIntroduce.TeacherHead);
		appendDataBean.setUserName(teacherIntroduce.TeacherName);
		appendDataBean.setSubjectName(teacherIntroduce.SubjectName);
		appendDataBean.setGradeName(teacherIntroduce.GradeName);
		appendDataBean.setPeriodName(teacherIntroduce.PeriodName);
		appendDataBean.setTeacherTypeName(teacherIntroduce.TeacherTypeName);
		appendDataBean.setScore(Double.parseDouble(teacherIntroduce.Score));
		// Concatenating with "" turns BoardCount into a string before it is parsed.
		appendDataBean.setBoardCount(Integer.parseInt(""+teacherIntroduce.BoardCount));
		appendDataBean.setStates(Integer.parseInt(teacherIntroduce.TeacherStates));
		// The bean is always marked as followed, whatever the real follow state is.
		appendDataBean.setIsCollection(1);
		appendDataBean.setYXAccid(teacherIntroduce.YXAccid);
		// The teacher's account id and the bean are passed on, and the constant 1 is passed as is.
		RTSActivity.startSession(V2TeacherInfoActivity.this, appendDataBean.getYXAccid(),
				1, appendDataBean);
	}
	
	
	
	
	
	/**
	 * The handler is created as a field while the activity is being built, so it runs on the main
	 * thread where views may be touched.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 111:
				closeDialog();
				if(baseEntry_attention_teacher.ResultType==0){
					img_add.setBackgroundResource(R.drawable.img_jsxx_gzh);
					MySelfToast.showMsg(V2TeacherInfoActivity.this, "关注成功");
					teacherInfoBase.teacherIntroduce.IsCollection="1";
					// The fan count is stored as text and incremented by parsing it, so "5"
					// becomes "6".
					teacherInfoBase.teacherIntroduce.CollectionCount=(Integer.parseInt(teacherInfoBase.teacherIntroduce.CollectionCount)+1)+"";
					user_answer.setText("粉丝 "+teacherInfoBase.teacherIntroduce.CollectionCount);
				}else {
					MySelfToast.showMsg(V2TeacherInfoActivity.this, baseEntry_attention_teacher.Message);
				}
				break;
			case 2:
				closeDialog();
				if(baseEntry_attention.ResultType==0){
					img_add.setBackgroundResource(R.drawable.img_jsxx_gzq);
					MySelfToast.showMsg(V2TeacherInfoActivity.this, "取消关注成功");
					teacherInfoBase.teacherIntroduce.IsCollection="0";
					// Same as the follow case but in reverse, so "6" becomes "5".
					teacherInfoBase.teacherIntroduce.CollectionCount=(Integer.parseInt(teacherInfoBase.teacherIntroduce.CollectionCount)-1)+"";
					user_answer.setText("粉丝 "+teacherInfoBase.teacherIntroduce.CollectionCount);
				}else {
					MySelfToast.showMsg(V2TeacherInfoActivity.this, baseEntry_attention.Message);
				}
				
				
				break;
			case 1:

					closeDialog();
					if (teacherInfoBase.ResultType == 0) {
						// Any exception here stops the remaining view updates, but the dialog has
						// already been closed above.
						try {
							if(!isOtherIn){
								GlideUtil.GlideDisPlayImage(V2TeacherInfoActivity.this,teacherInfoBase.teacherIntroduce.TeacherHead,user_head);
							}
							// The server sends the text "null" for a missing profile.
							if ("null".equals(teacherInfoBase.teacherIntroduce.Profiles)) {
								info.setText("未填写个人简介");
							}else {
								info.setText(teacherInfoBase.teacherIntroduce.Profiles);
							}


							if(!"null".equals(teacherInfoBase.teacherIntroduce.SchoolName)
									&&!"".equals(teacherInfoBase.teacherIntroduce.SchoolName)){
								tv_school.setVisibility(View.VISIBLE);
								tv_school.setText(teacherInfoBase.teacherIntroduce.SchoolName);
							}else{
								tv_school.setVisibility(View.INVISIBLE);
							}


							user_name.setText(teacherInfoBase.teacherIntroduce.TeacherName);
								subjects_name.setText(teacherInfoBase.teacherIntroduce.PeriodName+teacherInfoBase.teacherIntroduce.SubjectName);
								// Missing numeric fields are written back as "0", so later parsing
								// (the follow counters, makeTeacher) finds a number.
								if("null".equals(teacherInfoBase.teacherIntroduce.Score)){
									teacherInfoBase.teacherIntroduce.Score="0";
								}
								user_haoping.setText("好评 "+teacherInfoBase.teacherIntroduce.Score);
								if("null".equals(teacherInfoBase.teacherIntroduce.CollectionCount)){
									teacherInfoBase.teacherIntroduce.CollectionCount="0";
								}
								user_answer.setText("粉丝 "+teacherInfoBase.teacherIntroduce.CollectionCount);
								user_number.setText("累计"+teacherInfoBase.teacherIntroduce.BoardCount+"人");
								if("null".equals(teacherInfoBase.teacherIntroduce.AnswerCount)){
									teacherInfoBase.teacherIntroduce.AnswerCount="0";
								}
								user_ans_number.setText("累计"+teacherInfoBase.teacherIntroduce.AnswerCount+"道");
								if("null".equals(teacherInfoBase.teacherIntroduce.AllScore)){
									teacherInfoBase.teacherIntroduce.AllScore="0";
								}
							user_star_number.setText("累计"+teacherInfoBase.teacherIntroduce.AllScore+"个");
							// The call icon shows busy for "80" and online for "100" with an
							// account id. Anything else, including "100" without an account id,
							// shows the offline icon.
							if("80".equals(teacherInfoBase.teacherIntroduce.TeacherStates)){
								img_cancel_action.setImageResource(R.drawable.img_jsxx_ml);
							}else if("100".equals(teacherInfoBase.teacherIntroduce.TeacherStates)){
								img_cancel_action.setImageResource(R.drawable.img_jsxx_zx);
								if("null".equals(teacherInfoBase.teacherIntroduce.YXAccid) || "".equals(teacherInfoBase.teacherIntroduce.YXAccid)){
									img_cancel_action.setImageResource(R.drawable.img_jsxx_lx);
								}

							}else {
								img_cancel_action.setImageResource(R.drawable.img_jsxx_lx);
							}
							// The stored value is divided by 60 to show minutes. For example, 120
							// shows 2, and 0 shows 0.
							if(teacherInfoBase.teacherIntroduce.BoardTimes!=0){
								user_time.setText("累计"+teacherInfoBase.teacherIntroduce.BoardTimes/60+"分");
							}else {
								user_time.setText("累计"+teacherInfoBase.teacherIntroduce.BoardTimes+"分");
							}

							if("1".equals(teacherInfoBase.teacherIntroduce.IsCollection)){
							img_add.setBackgroundResource(R.drawable.img_jsxx_gzh);
						}else{
							img_add.setBackgroundResource(R.drawable.img_jsxx_gzq);
						}
						}catch (Exception e){
							e.printStackTrace();
						}

					}else{
						MySelfToast.showMsg(V2TeacherInfoActivity.this, teacherInfoBase.Message);
					}

				break;
			case 0:
				closeDialog();
				MySelfToast.showMsg(V2TeacherInfoActivity.this, "系统繁忙！请稍后再试");
				break;
			case 999:
				closeDialog();
				// ResultType 0 means the check itself succeeded. AppendData "1" then means time
				// remains, and any other value reports that no study hours are left.
				if(baseEntry_VerfyDuration.ResultType==0){
					if("1".equals(((BaseEntry)baseEntry_VerfyDuration).AppendData)){
						LogUtil.log("接通白板:" + teacherInfoBase.teacherIntroduce.TeacherName);
						makeTeacher(teacherInfoBase.teacherIntroduce);
					}else{
						LogUtil.log("没有学时了！");
						MySelfToast.showMsg(V2TeacherInfoActivity.this, "没有学时了！");
					}
				}else {
					MySelfToast.showMsg(V2TeacherInfoActivity.this, baseEntry_VerfyDuration.Message);
					LogUtil.log("学时:" + baseEntry_VerfyDuration.getMessage());
				}
				break;
			default:
				break;
			}
		};
	};
	

	
	/**
	 * Holds the follow reply from the worker thread until case 111 reads it.
	 */
	BaseEntry baseEntry_attention_teacher = null;
	/**
	 * One scheduler is shared by the load, follow and unfollow requests. Each task calls done()
	 * after posting its message.
	 */
	WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
	/**
	 * Sends a follow request for the teacher. A null result reports code 0; otherwise case 111
	 * applies the change.
	 */
	public void attiontion_Teacher(final String teacherId) {
		
		showRequestDialog("正在关注老师...");
		
		workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
			
			@Override
			public void run() {
				BaseEntry result = new AttentionManager(V2TeacherInfoActivity.this,teacherId).getDataFromServer(null);			
				if(result!=null){
					baseEntry_attention_teacher=result;					
					handler.sendEmptyMessage(111);				
					
				}else {
					handler.sendEmptyMessage(0);
				}				
				workerTaskWipeRepeat.done();				
			}
		});
		
		
	}
	
	@Override
		public void alertDialog(String msg) {
		DialogUtil dialog=new DialogUtil(this);
		dialog.setMessage(msg);
		dialog.setPositiveButton("确定");
		dialog.setCancelButton("取消");
		dialog.setDialogListener(new DialogListener() {
			
			@Override
			public void positive(Dialog dialog) {
				cancle_attention(getIntent().getIntExtra("id",0) + "");
				dialog.cancel();
				
			}
			
			@Override
			public void cancel(Dialog dialog) {
			dialog.cancel();
				
			}
		});
		dialog.showDialog();
		
	}
	/**
	 * Written on a worker thread and read on the main thread by the handler and the click
	 * listeners. It stays null until the first load succeeds.
	 */
	TeacherInfoBase teacherInfoBase = null;
	
	
	
	/**
	 * Loads the teacher's details. A null result sends code 0, so the loading dialog shown in
	 * initView is always closed by one of the two codes.
	 */
	private void getTeacherInfoBase(final String teacherid) {

		workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
			
			@Override
			public void run() {
				TeacherInfoBase  result = new GetTeacherInfoDetaiManager(V2TeacherInfoActivity.this,teacherid).getDataFromServer(null);
				if(result!=null){
					teacherInfoBase = result;
					handler.sendEmptyMessage(1);
				}else {
					handler.sendEmptyMessage(0);
				}
				workerTaskWipeRepeat.done();
			}
		});
	}
	
	
	
	
	
	
	/**
	 * Holds the unfollow reply from the worker thread until case 2 reads it.
	 */
	BaseEntry baseEntry_attention = null;
	/**
	 * Sends an unfollow request. It is only reached from the confirmation dialog's positive
	 * button.
	 */
	public void cancle_attention(final String id) {
		showRequestDialog("取消关注老师...");
		workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
			
			@Override
			public void run() {
				BaseEntry result = new CancleAttentionManager(V2TeacherInfoActivity.this, id).getDataFromServer(null);
				if(result!=null){
					baseEntry_attention = result;
					handler.sendEmptyMessage(2);
				}else{
					handler.sendEmptyMessage(0);
				}
				workerTaskWipeRepeat.done();
			}
		});
		
	}
	
	/**
	 * Umeng analytics needs onResume and onPause in pairs to time page visits.
	 */
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}


}
