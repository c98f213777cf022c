/*
 * Binds one QuestionReplyList entry of a reply thread into a CommonAdapter row. The row holds an
 * optional screen-sized image, text and voice clip, each hidden when its field is "" or "null",
 * plus an icon chosen by IsTeacher and the TCreateTime text. Tapping the image opens
 * GallaryActivity with a one-element URL list. Tapping the voice row calls
 * QuestionsDetailActivity.stopVoice with the row position.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.LinearLayoutByMy;
import com.garlaria.question.question_student.entity.QuestionReplyList;
import com.garlaria.question.question_student.ui.QuestionsDetailActivity;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.Utils;
import com.garlaria.question.question_student.util.picture.GallaryActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeacherReplay2Adapter extends CommonAdapter<QuestionReplyList> {

	private List<QuestionReplyList> mDatas;
	private Context context;

	/**
	 * The context must be a QuestionsDetailActivity, because the voice click handler casts it.
	 */
	public TeacherReplay2Adapter(ArrayList<QuestionReplyList> mDatas,
			Context context, int layoutId) {
		super(mDatas, context,layoutId);
		this.context = context;
		this.mDatas = mDatas;
	}

	@Override
	public void convert(ViewHolder holder, final QuestionReplyList item, final int position) {
		TextView tvTime = holder.getView(R.id.time);
		TextView tvContent = holder.getView(R.id.student_question);
		ImageView imgIcon = holder.getView(R.id.img_icon);
		LinearLayoutByMy linVoice = holder.getView(R.id.voice_play);
		ImageView imgQuestion = holder.getView(R.id.student_question_img);
		
		//加载图片
		if(!"null".equals(item.Image) && !"".equals(item.Image)){
			imgQuestion.setVisibility(View.VISIBLE);
			// A failed load only prints its stack trace, and the image view stays visible.
			try {
				GlideUtil
						.GlideDisPlayImageAllScreen(
								context,
								Utils.getScreenWidth(context),
								Utils.getScreenHeight(context),
								item.Image,
								imgQuestion);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			imgQuestion.setVisibility(View.GONE);
		}
		
		//加载图标
		if(1 == item.IsTeacher){
			// IsTeacher equal to 1 picks img_context_answer, and any other value picks
			// img_zstk_wl.
			imgIcon.setImageResource(R.drawable.img_context_answer);
		}else{
			imgIcon.setImageResource(R.drawable.img_zstk_wl);
		}
		//显示声音播放
		if( !"null".equals(item.Audio) && !"".equals(item.Audio)){
			// The voice block below applies the same test and sets this visibility again.
			linVoice.setVisibility(View.VISIBLE);
		}else{
			linVoice.setVisibility(View.GONE);
		}
		//显示文字问题
		if(!"null".equals(item.Contents) && !"".equals(item.Contents)){
			tvContent.setVisibility(View.VISIBLE);
			tvContent.setText(item.Contents);
		}else{
			tvContent.setVisibility(View.GONE);
		}
		//显示语音问题
		if(!"null".equals(item.Audio) && !"".equals(item.Audio)){
			// Playback state is set from isPlay on each bind, so a recycled row does not keep the
			// previous item's state: false calls StopVoice and true calls onClick.
			linVoice.setDataSource(item.Audio);
			linVoice.setTime(item.AudioTime);
			linVoice.setVisibility(View.VISIBLE);
			linVoice.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((QuestionsDetailActivity)context).stopVoice(position);
				}
			});
			if(!item.isPlay){
				linVoice.StopVoice();
			}else{
				linVoice.onClick();
			}
		}else{
			linVoice.setVisibility(View.GONE);
		}
		
		// The listener is attached even when the image is hidden, since a GONE view receives no
		// taps.
		imgQuestion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<String> data = new ArrayList<String>();
				Intent intent = new Intent(context, GallaryActivity.class);
				// Every "_s" in the URL becomes "_p", so ".../a_s.jpg" gives ".../a_p.jpg".
				// GallaryActivity gets the list under "img_data" and the value 1 under "network".
				data.add(item.Image.replace("_s", "_p"));
				intent.putExtra("img_data", (Serializable) data);
				intent.putExtra("network", 1);
				context.startActivity(intent);
			}
		});
		
		tvTime.setText(item.TCreateTime);
	}

}
