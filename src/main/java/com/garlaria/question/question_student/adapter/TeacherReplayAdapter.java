/*
 * Binds a reply thread to a ListView by hand, one item_teacher_replay_layout per
 * QuestionReplyList. The name and avatar come from adapter fields filled through the setters, not
 * from each reply, so the setters should run before the list binds. Replies whose IsTeacher is 1
 * show TeacherName, teacherHead and the guanzhu button, and the others show StudentName and
 * StudentHead. The image, voice and text are filled only when their fields are neither "" nor
 * "null". Taps go back to QuestionDetailActivity: stopVoice for the voice row and opera_attation
 * for guanzhu.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.common.view.LinearLayoutByMy;
import com.garlaria.question.question_student.entity.QuestionReplyList;
import com.garlaria.question.question_student.ui.QuestionDetailActivity;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.Utils;
import com.garlaria.question.question_student.util.picture.GallaryActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeacherReplayAdapter extends BaseAdapter{
	
	private String StudentHead;
	private String StudentName;
	private String teacherHead;
	private String TeacherName;
	/**
	 * Starts at "0" and drives both the guanzhu icon and the boolean sent to opera_attation. Only
	 * setUserCollect changes it.
	 */
	private String Collect = "0";
	private Context context;
	/**
	 * Shared by all getView calls, so it holds only the holder of the row currently being bound.
	 */
	ViewHoder viewHoder = null;
	private List<QuestionReplyList> teachers = new ArrayList<QuestionReplyList>();
	
	public TeacherReplayAdapter(Context context, List<QuestionReplyList> list) {
		this.context = context;
		this.teachers = list;
	}
	
	/**
	 * Stores the avatar URL shown on replies whose IsTeacher is 1.
	 */
	public void setUserHead(String teacherHead){
		this.teacherHead = teacherHead;
	}
	
	public void setUserCollect(String Collect){
		this.Collect = Collect;
	}
	/**
	 * Stores the name shown on replies whose IsTeacher is 1.
	 */
	public void setUserName(String TName){
		this.TeacherName = TName;
	}
	public void setStudentName(String StudentName){
		this.StudentName = StudentName;
	}
	public void setStudentHead(String StudentHead){
		this.StudentHead = StudentHead;
	}
	
	
	@Override
	public int getCount() {
		return teachers.size();
	}

	@Override
	public Object getItem(int position) {
		return teachers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each bind writes every view that varies by reply, so a recycled row shows nothing of its
	 * previous reply.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A new row inflates the layout, looks up all its views once and keeps the holder in its
		// tag. A recycled row takes that holder back.
		if(convertView == null){
			viewHoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_replay_layout, null);
			viewHoder.grade = (TextView)convertView.findViewById(R.id.student_name);
			viewHoder.head = (CircleImageView)convertView.findViewById(R.id.student_head);
			viewHoder.img_content = (ImageView)convertView.findViewById(R.id.student_question_img);
			viewHoder.subject = (TextView)convertView.findViewById(R.id.student_question);
			viewHoder.time = (TextView)convertView.findViewById(R.id.time);
			viewHoder.lin_voice = (LinearLayoutByMy)convertView.findViewById(R.id.lin_voice);
			viewHoder.guanzhu = (ImageView)convertView.findViewById(R.id.guanzhu);
			viewHoder.lin = (LinearLayout)convertView.findViewById(R.id.lin);
			viewHoder.head_img = (ImageView)convertView.findViewById(R.id.head_img);
			convertView.setTag(viewHoder);
		}else{
			viewHoder = (ViewHoder)convertView.getTag();
		}
		//加载答题图片
		if( !"null".equals(teachers.get(position).Image) && !"".equals(teachers.get(position).Image)){
			// The image is loaded with GlideDisPlayImage and then again with
			// GlideDisPlayImageAllScreen at screen size. An exception from the second call is
			// printed and the bind goes on.
			viewHoder.img_content.setVisibility(View.VISIBLE);
			GlideUtil.GlideDisPlayImage(context, teachers.get(position).Image,
					viewHoder.img_content);

			try {
				GlideUtil
						.GlideDisPlayImageAllScreen(
								context,
								Utils.getScreenWidth(context),
								Utils.getScreenHeight(context),
								teachers.get(position).Image,
								viewHoder.img_content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			viewHoder.img_content.setVisibility(View.GONE);
		}
		viewHoder.img_content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<String> data = new ArrayList<String>();
				Intent intent = new Intent(context, GallaryActivity.class);
				if(teachers.get(position).Image.contains("?")){
					int index= teachers.get(position).Image.indexOf("?");
					data.add(teachers.get(position).Image.substring(0, index));
				}else{
					data.add(teachers.get(position).Image);
				}
				intent.putExtra("img_data", (Serializable) data);
				intent.putExtra("network", 1);
				context.startActivity(intent);
			}
		});
		
		// The name, badge and avatar come from adapter fields, not from the reply. The guanzhu
		// button is visible only on replies whose IsTeacher is 1.
		if( 1 == teachers.get(position).IsTeacher){
			viewHoder.grade.setText(TeacherName);
			viewHoder.head_img.setImageResource(R.drawable.img_answer_biaoq);
			viewHoder.guanzhu.setVisibility(View.VISIBLE);
			GlideUtil.GlideDisPlayImage(context, teacherHead,
					viewHoder.head);
		}else{
			viewHoder.grade.setText(StudentName);
			viewHoder.head_img.setImageResource(R.drawable.img_answer_went);
			viewHoder.guanzhu.setVisibility(View.GONE);
			GlideUtil.GlideDisPlayImage(context, StudentHead,
					viewHoder.head);
		}
		
		//显示语音问题
		if( !"null".equals(teachers.get(position).Audio) && !"".equals(teachers.get(position).Audio)){
			// Both comparisons are null-safe, so a null Audio also lands here.
			viewHoder.lin_voice.setDataSource(teachers.get(position).Audio);
			viewHoder.lin_voice.setTime(teachers.get(position).AudioTime);
			viewHoder.lin_voice.setVisibility(View.VISIBLE);
			viewHoder.lin_voice.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((QuestionDetailActivity)context).stopVoice(position);
				}
			});
			// isPlay is applied on each bind, so playback follows the data rather than the
			// recycled view: false calls StopVoice and true calls onClick.
			if(!teachers.get(position).isPlay){
				viewHoder.lin_voice.StopVoice();
			}else{
				viewHoder.lin_voice.onClick();
			}
		}else{
			viewHoder.lin_voice.setVisibility(View.GONE);
		}
		viewHoder.subject.setText(teachers.get(position).Contents);
		viewHoder.time.setText(teachers.get(position).TCreateTime);
		// Collect equal to "0" selects img_wentixiangq_guanzhu. Any other value, null included,
		// selects img_wentixiangq_yiguanzhu.
		if("0".equals(Collect)){
			viewHoder.guanzhu.setImageResource(R.drawable.img_wentixiangq_guanzhu);
		}else{
			viewHoder.guanzhu.setImageResource(R.drawable.img_wentixiangq_yiguanzhu);
		}
		
		viewHoder.guanzhu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Collect is read at tap time, so "0" sends true and anything else sends false. It
				// is not changed here, so the icon changes only after setUserCollect and a later
				// bind.
				if("0".equals(Collect)){
					((QuestionDetailActivity)context).opera_attation(true);
				}else{
					((QuestionDetailActivity)context).opera_attation(false);
				}
			}
		});
		
		return convertView;
	}
	
	private class ViewHoder{
		private TextView subject;
		private TextView grade;
		private CircleImageView head;
		private LinearLayout lin;
		private ImageView head_img;
		private ImageView img_opera;
		private ImageView img_content;
		private ImageView guanzhu;
		private LinearLayoutByMy lin_voice;
		private TextView time;
	}

}
