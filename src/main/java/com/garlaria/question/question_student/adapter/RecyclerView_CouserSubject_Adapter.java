/*
 * Shows selectable subject chips in a RecyclerView, inflating one choose_subject_layout per
 * SubjectBean. A bean whose isChoose is true gets title_color text on img_line, and the others get
 * black text on btn_my_back_white. A tap reports the position to
 * MoreCourseActivity.course_Subject_Click. The adapter never flips isChoose itself, so the
 * highlight changes only when the beans change and the rows are bound again.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.Choose;
import com.garlaria.question.question_student.v3ui.course.MoreCourseActivity;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView_CouserSubject_Adapter extends
		RecyclerView.Adapter<RecyclerView_CouserSubject_Adapter.ViewHolder> {

	/**
	 * The empty default is replaced by the constructor's list. That list is held by reference, so
	 * changes to it show on the next bind.
	 */
	private List<Choose.AppendDataBean.SubjectBean> chooseSubjects = new ArrayList<>();

	private Context context;

	public RecyclerView_CouserSubject_Adapter(List<Choose.AppendDataBean.SubjectBean> chooseSubjects,
											  Context context) {
		this.chooseSubjects = chooseSubjects;
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		// Inflated with no parent, because RecyclerView attaches the row itself.
		view = View.inflate(parent.getContext(), R.layout.choose_subject_layout, null);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.mTextView.setText(chooseSubjects.get(position).getValue());
		// Both branches set the text color and the background, so a recycled row never keeps
		// another bean's look.
		if (chooseSubjects.get(position).isChoose()) {
			holder.mTextView.setTextColor(context.getResources().getColor(R.color.title_color));
			holder.lin_choose_subject.setBackgroundResource(R.drawable.img_line);
		} else {
			holder.mTextView.setTextColor(context.getResources().getColor(R.color.black));
			holder.lin_choose_subject.setBackgroundResource(R.drawable.btn_my_back_white);
		}
		// The listener is replaced on every bind and captures this bind's position. The context
		// must be a MoreCourseActivity or the cast throws ClassCastException.
		holder.lin_choose_subject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MoreCourseActivity) context).course_Subject_Click(position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return chooseSubjects.size();
	}

	// 重写的自定义ViewHolder
	public static class ViewHolder extends RecyclerView.ViewHolder {

		public TextView mTextView;
		public LinearLayout lin_choose_subject;

		public ViewHolder(View v) {
			super(v);
			mTextView = (TextView) v.findViewById(R.id.subject_name);
			lin_choose_subject = (LinearLayout) v.findViewById(R.id.lin_choose_subject);
		}
	}

}
