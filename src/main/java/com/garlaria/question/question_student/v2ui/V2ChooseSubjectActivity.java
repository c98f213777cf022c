/*
 * Shows a single-choice list of subjects fetched from the server and forwards the chosen subject
 * key to V2SaomiaoActivity. getSubjectData runs GetWhiteSubjectManager inside a WorkerTask and
 * stores the response in chooseSubject_base. It then signals the main-thread handler, which
 * appends the subjects to chooseSubjectList and refreshes SubjectAdapter. Row taps update the
 * isChoose flags and subjectid, and the confirm button passes subjectid on as the "subjectid"
 * extra and closes this screen.
 */
package com.garlaria.question.question_student.v2ui;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.MyListView;
import com.garlaria.question.question_student.entity.ChooseSubject;
import com.garlaria.question.question_student.entity.ChooseSubject_Base;
import com.garlaria.question.question_student.manage.GetWhiteSubjectManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.MySelfToast;

import java.util.ArrayList;
import java.util.List;

public class V2ChooseSubjectActivity extends BaseActivity {

    private ImageView img_back;
    private TextView name;
    /**
     * Backing list shared by the adapter, the row click listener and the handler; it is created in
     * initView, which therefore has to run before any result is applied.
     */
    private List<ChooseSubject> chooseSubjectList;
    private SubjectAdapter subjectAdapter;
    private MyListView lv_subject;
    private Button btn_subject;
    private ChooseSubject_Base chooseSubject_base;
    /**
     * Stays "" until a row is tapped, so pressing the button with no choice forwards an empty
     * subjectid.
     */
    private String subjectid = "";
    private WorkerTaskWipeRepeat workerTaskWipeRepeat2 = new WorkerTaskWipeRepeat();
    /**
     * Bound to the main Looper because it is created on the main thread; what 0 means the fetch
     * returned null, what 1 means chooseSubject_base holds a result.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(V2ChooseSubjectActivity.this, "系统繁忙!请稍后再试！");
                    break;
                case 1:
                    closeDialog();
                    // A ResultType of 0 counts as success. addAll appends without clearing, so a
                    // second successful call to getSubjectData would list every subject twice.
                    if (chooseSubject_base.ResultType == 0) {
                        chooseSubjectList.addAll(chooseSubject_base.chooseSubjects);
                        subjectAdapter.notifyDataSetChanged();
                    } else {
                        MySelfToast.showMsg(V2ChooseSubjectActivity.this, chooseSubject_base.Message);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_choose_subject);
        initView();
        // Scheduled after initView so the list and adapter exist before the handler can use them;
        // the handler only runs once onCreate has returned.
        getSubjectData();
        showRequestDialog("加载更多信息...");
    }

    private void initView() {
        btn_subject = (Button) findViewById(R.id.btn_subject);
        img_back = (ImageView) findViewById(R.id.img_back);
        lv_subject = (MyListView) findViewById(R.id.lv_subject);
        name = (TextView) findViewById(R.id.name);
        name.setText("选择学科");
        img_back.setVisibility(View.VISIBLE);
        chooseSubjectList = new ArrayList<>();
        subjectAdapter = new SubjectAdapter();
        lv_subject.setAdapter(subjectAdapter);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_subject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clearing every flag first keeps at most one row selected; e.g. tapping row 2
                // after row 0 leaves only row 2 flagged and subjectid set to its Key.
                for (int j = 0; j < chooseSubjectList.size(); j++) {
                    chooseSubjectList.get(j).isChoose = false;
                }
                subjectid = chooseSubjectList.get(i).Key;
                chooseSubjectList.get(i).isChoose = true;
                subjectAdapter.notifyDataSetChanged();
            }
        });
        btn_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing right after starting the next screen means back from there does not
                // return here.
                startActivity(new Intent(V2ChooseSubjectActivity.this, V2SaomiaoActivity.class).putExtra("subjectid", subjectid));
                finish();
            }
        });
    }

    public void getSubjectData() {
        workerTaskWipeRepeat2.scheduleWorkerTask(new WorkerTask() {

            @Override
            public void run() {
                ChooseSubject_Base chooseSubject_base1 = new GetWhiteSubjectManager(V2ChooseSubjectActivity.this).getDataFromServer(null);
                if (chooseSubject_base1 != null) {
                    chooseSubject_base = chooseSubject_base1;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
                // Called on both the success and failure paths, after the handler has been
                // signalled.
                workerTaskWipeRepeat2.done();

            }
        });
    }

    private class SubjectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return chooseSubjectList.size();
        }

        @Override
        public Object getItem(int i) {
            return chooseSubjectList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows carry their ViewHoder in the view tag, so findViewById runs only when
            // a row is first inflated.
            ViewHoder hoder = null;
            if (view == null) {
                hoder = new ViewHoder();
                // Inflating with a null parent means the root's layout parameters from the item
                // layout are not applied.
                view = LayoutInflater.from(V2ChooseSubjectActivity.this).inflate(R.layout.item_subject_layout, null);
                hoder.tv_subject = (TextView) view.findViewById(R.id.tv_subject);
                hoder.img_subject_choose = (ImageView) view.findViewById(R.id.img_subject_choose);
                view.setTag(hoder);
            } else {
                hoder = (ViewHoder) view.getTag();
            }
            // Both branches set the icon and the text colour, because a recycled row may still
            // show the other state from its previous position.
            if (chooseSubjectList.get(i).isChoose) {
                hoder.img_subject_choose.setVisibility(View.VISIBLE);
                hoder.tv_subject.setTextColor(getResources().getColor(R.color.title_color));
            } else {
                hoder.img_subject_choose.setVisibility(View.GONE);
                hoder.tv_subject.setTextColor(getResources().getColor(R.color.black));
            }
            hoder.tv_subject.setText(chooseSubjectList.get(i).Value);
            return view;
        }

        private class ViewHoder {
            private TextView tv_subject;
            private ImageView img_subject_choose;
        }
    }
}
