/*
 * Binds each MyInfos row to a subject label and an editable score field. Edits are written
 * straight back into that row's object, and the hosting ChoiceAchievementActivity is then asked to
 * refresh through setText(). The context passed in must be that activity, because afterTextChanged
 * casts it.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.MyInfos;
import com.garlaria.question.question_student.ui.ChoiceAchievementActivity;

import java.util.List;

public class AchievementAdapter extends CommonAdapter<MyInfos> {

    private Context context;
    private List<MyInfos> mDatas;

    int MIN_MARK = 0;
    int MAX_MARK = 100;


    public AchievementAdapter(List<MyInfos> datas, Context context, int layoutId) {
        super(datas, context, layoutId);
        this.context = context;
        this.mDatas = datas;
    }


    @Override
    public void convert(ViewHolder holder, final MyInfos myInfos, int position) {

        TextView tv_content = (TextView) holder.getView(R.id.tv_content);
        final EditText et_num = (EditText) holder.getView(R.id.et_num);
        tv_content.setText(myInfos.SubjectName);

        // Rows are recycled, so the EditText may still hold the previous item's watcher in its
        // tag. Removing it first stops the setText below from writing this row's score into the
        // old item, and stops watchers from piling up.
        Object oldWatcher = et_num.getTag();
        if (oldWatcher instanceof TextWatcher) {
            et_num.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        et_num.setText(myInfos.Score + "");
        // Puts the cursor after the last character so typing appends to the shown score.
        et_num.setSelection(et_num.getText().length());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, even clearing the field, marks the row as scored and stores the raw
                // text as is.
                myInfos.Score = s.toString();
                myInfos.isScore = true;
                ((ChoiceAchievementActivity) context).setText();
            }
        };
        et_num.addTextChangedListener(watcher);
        et_num.setTag(watcher);
    }


}
