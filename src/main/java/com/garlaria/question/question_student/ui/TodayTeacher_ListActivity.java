/*
 * Shows a paged, pull-to-refresh list of teachers that can be filtered by a grade and two subject
 * choices picked in a fold-out panel. Each network call runs as a WorkerTask off the UI thread,
 * stores its result in a field, and posts a numeric code to handler, which updates the adapters on
 * the UI thread. Grade options load first, and subject options are requested only when the grades
 * arrive. Taps in the panel change only the selection flags, the keys and the title; the teacher
 * list is fetched again from page 1 when the confirm button calls onRefresh. Tapping a row opens
 * that teacher's profile page.
 */
package com.garlaria.question.question_student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.Grade_Grid_Adapter;
import com.garlaria.question.question_student.adapter.MyTeacherToadyCourseAdapter;
import com.garlaria.question.question_student.adapter.SubjectGrid_Adapter;
import com.garlaria.question.question_student.common.view.MyGridView;
import com.garlaria.question.question_student.entity.PeriodBase;
import com.garlaria.question.question_student.entity.SubjectBase;
import com.garlaria.question.question_student.entity.Teacher;
import com.garlaria.question.question_student.entity.TeacherBase;
import com.garlaria.question.question_student.manage.GetGradeManager;
import com.garlaria.question.question_student.manage.GetSubjectManager;
import com.garlaria.question.question_student.manage.GetToday_TeacherListManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日老师页面
 */

public class TodayTeacher_ListActivity extends BaseActivity implements XListView.IXListViewListener {

    private ListView grade_list;
    private ImageView img_back,img_add,img;
    private TextView name;
    /**
     * Filter keys sent with each teacher-list request. onCreate turns missing intent extras into
     * "", and reset sets them back to "".
     */
    private String grade_key="", subject_key="";
    /**
     * The *_value strings are display labels joined into the title. subject_key2 comes from the
     * second subject grid and is passed as the TeacherTypeId argument of getCourseList.
     */
    private String grade_value="", subject_value="", subject_value2="", subject_key2="";
    private LinearLayout btn_sure, btn_reset, content_choose;
    private MyGridView subjct_grid, subjct_grid2;
    //老师列表
    private List<Teacher> teacher_list_all = new ArrayList<Teacher>();
    //课程列表
    private XListView listview_teacher_course;
    private MyTeacherToadyCourseAdapter myTeacherCourseAdapter = null;//课程列表适配器
    private int curstate_time = 1;//请求课程的当前页
    Grade_Grid_Adapter grade_grid_adapter = null;
    SubjectGrid_Adapter subjectGrid_adapter = null,subjectGrid_adapter2 = null;
    /**
     * Tracks whether the filter panel is open. The title click and the confirm button keep it in
     * step with the visibility of content_choose and the rotation of the arrow.
     */
    boolean isShown = false;
    private Cookie cookie;
    /**
     * Shared by getGrade and getSubject; each of their tasks calls done() on it after posting its
     * result.
     */
    WorkerTaskWipeRepeat workerTaskWipeRepeat2 = new WorkerTaskWipeRepeat();
    /**
     * Both are filled on a worker thread before the matching message (12 or 10) is posted and stay
     * null until then, which is why the reset button checks them for null.
     */
    PeriodBase periodBase_entity=null;
    SubjectBase subjectBase_entity= null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_teacher__list);
        cookie = Cookie.getInstance(TodayTeacher_ListActivity.this);
        ((MyAppLication) getApplication()).addActivity(this);
        initView();
        listview_teacher_course.setPullLoadEnable(true);
        listview_teacher_course.setPullRefreshEnable(true);
        listview_teacher_course.setXListViewListener(this);

        // The adapter is given this same list instance, so teacher_list_all.clear()/addAll()
        // followed by notifyDataSetChanged is how the visible rows change.
        myTeacherCourseAdapter = new MyTeacherToadyCourseAdapter(this, teacher_list_all);
        listview_teacher_course.setAdapter(myTeacherCourseAdapter);

        grade_key=getIntent().getStringExtra("grade_key");
        subject_key=getIntent().getStringExtra("subject_key");

        // getStringExtra returns null when the caller passed no extra; empty strings let the keys
        // be concatenated and sent without null checks.
        if(grade_key==null){
            grade_key="";
        }

        if(subject_key==null){
            subject_key="";
        }

        // The handler closes this dialog on message 1 or 2, so it goes away whether the first page
        // succeeds or fails.
        showRequestDialog("获取更多信息..");
        // First request: page 1, TeacherUserId "0", empty TeacherName, and subject_key2 still "".
        getCourseList("" + curstate_time, grade_key, subject_key, "0", "", subject_key2);


        listview_teacher_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=new Intent(TodayTeacher_ListActivity.this,TeacherPersonInfoActivity.class);
                // Row positions are one higher than indexes in teacher_list_all, so position-1
                // picks the tapped teacher.
                intent.putExtra("teacherid",teacher_list_all.get(position-1).UserId);
                intent.putExtra("teacherHead",teacher_list_all.get(position-1).TeacherHead);
                intent.putExtra("teacherName",teacher_list_all.get(position-1).TeacherName);
                startActivity(intent);
            }
        });

        // Starts the grade, then subject, option loading that fills the filter panel.
        getGrade();

    }



    public void initView() {
        btn_sure = (LinearLayout) findViewById(R.id.btn_sure);
        btn_reset = (LinearLayout) findViewById(R.id.btn_reset);
        name = (TextView) findViewById(R.id.name);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        img_add = (ImageView) findViewById(R.id.img_add);
        img_add.setBackgroundResource(R.drawable.img_search);
        img_add.setVisibility(View.VISIBLE);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(TodayTeacher_ListActivity.this,SearchTeacherActivity.class);
                startActivity(intent);
            }
        });

        listview_teacher_course = (XListView) findViewById(R.id.listview_teacher_course);

        content_choose = (LinearLayout) findViewById(R.id.content_choose);
        subjct_grid = (MyGridView) findViewById(R.id.subjct_grid);
        subjct_grid2 = (MyGridView) findViewById(R.id.subjct_grid2);
        grade_list = (ListView) findViewById(R.id.grade_list);
        img = (ImageView) findViewById(R.id.img);


        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isShown) {
                    // setFillAfter keeps the arrow at 180 degrees after the animation, so the next
                    // click turns it back from there.
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setFillAfter(true);
                    img.startAnimation(rotateAnimation);
                    content_choose.setVisibility(View.VISIBLE);//显示内容
                    isShown = true;
                } else {
                    RotateAnimation rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setFillAfter(true);
                    img.startAnimation(rotateAnimation);
                    content_choose.setVisibility(View.GONE);//隐藏内容
                    isShown = false;
                }

            }
        });


        subjct_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: all flags are cleared, then only the tapped one is set, so the
                // adapter highlights one subject.
                for (int j = 0; j < subjectBase_entity.list.size(); j++) {
                    subjectBase_entity.list.get(j).flag = false;
                }
                subjectBase_entity.list.get(position).flag = true;
                subjectGrid_adapter.notifyDataSetChanged();
                subject_key = subjectBase_entity.list.get(position).key;
                subject_value = subjectBase_entity.list.get(position).value;

                // Title is the three labels joined; for example, grade label G with subject label
                // S and no second subject shows "GS".
                name.setText(grade_value + subject_value + subject_value2);
            }
        });

        subjct_grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single choice for the second grid, independent of the selection in the
                // first.
                for (int j = 0; j < subjectBase_entity.list2.size(); j++) {
                    subjectBase_entity.list2.get(j).flag = false;
                }
                subjectBase_entity.list2.get(position).flag = true;
                subjectGrid_adapter2.notifyDataSetChanged();
                subject_key2 = subjectBase_entity.list2.get(position).key;
                subject_value2 = subjectBase_entity.list2.get(position).value;

                name.setText(grade_value + subject_value + subject_value2);
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset clears every selection flag, key and label but does not query again; the
                // list keeps the old results until confirm is pressed.
                if (periodBase_entity != null) {
                    for (int i = 0; i < periodBase_entity.list.size(); i++) {
                        for (int j = 0; j < periodBase_entity.list.get(i).list.size(); j++) {
                            periodBase_entity.list.get(i).list.get(j).flag = false;
                        }
                    }
                    grade_grid_adapter.notifyDataSetChanged();
                }

                if (subjectBase_entity != null) {
                    for (int j = 0; j < subjectBase_entity.list.size(); j++) {
                        subjectBase_entity.list.get(j).flag = false;
                    }
                    for (int j = 0; j < subjectBase_entity.list2.size(); j++) {
                        subjectBase_entity.list2.get(j).flag = false;
                    }
                }
                if (subjectGrid_adapter != null) {
                    subjectGrid_adapter.notifyDataSetChanged();
                }
                if (subjectGrid_adapter2 != null) {
                    subjectGrid_adapter2.notifyDataSetChanged();
                }

                subject_key = "";
                grade_value = "";
                subject_value = "";
                subject_value2 = "";
                subject_key2 = "";
                grade_key = "";

                name.setText("全部老师");
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onRefresh reads the current keys, so what was picked or reset takes effect now;
                // then the panel is closed, the arrow is turned back and isShown is cleared.
                if (subject_key != null
                        || grade_key != null
                        || subject_key2 != null) {
                    //更新列表
                    onRefresh();

                    content_choose.setVisibility(View.GONE);//隐藏内容
                    RotateAnimation rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setFillAfter(true);
                    img.startAnimation(rotateAnimation);
                    isShown=false;
                }

            }
        });


    }

    /**
     * Selects one grade. pos picks the period group in periodBase_entity.list and posGrade the
     * grade inside it. Flags in every group are cleared first, so only one grade stays highlighted
     * across all groups. It needs periodBase_entity and grade_grid_adapter to be set, that is,
     * grades must already have loaded through message 12.
     */
    public void getGradeKey(int pos, int posGrade) {

        for (int i = 0; i < periodBase_entity.list.size(); i++) {
            for (int j = 0; j < periodBase_entity.list.get(i).list.size(); j++) {
                periodBase_entity.list.get(i).list.get(j).flag = false;
            }
        }
        periodBase_entity.list.get(pos).list.get(posGrade).flag = true;
        grade_grid_adapter.notifyDataSetChanged();
        grade_key = periodBase_entity.list.get(pos).list.get(posGrade).key;
        grade_value = periodBase_entity.list.get(pos).list.get(posGrade).value;

        name.setText(grade_value + subject_value + subject_value2);

    }

    /**
     * Fetches grade options for the PeriodId stored in the cookie's shared preferences, using 0 if
     * none is stored. Success stores the result and posts 12, which builds the grade adapter and
     * then calls getSubject. Failure posts 13, which only reaches the handler's default branch.
     */
    public void getGrade() {

        workerTaskWipeRepeat2.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                GetGradeManager periodmanage = new GetGradeManager(TodayTeacher_ListActivity.this, cookie.getShare().getInt("PeriodId", 0));
                PeriodBase periodbase = periodmanage.getDataFromServer(null);
                if (periodbase != null) {
                    periodBase_entity = periodbase;
                    handler.sendEmptyMessage(12);
                } else {
                    handler.sendEmptyMessage(13);
                }
                workerTaskWipeRepeat2.done();
            }
        });

    }


    /**
     * Fetches subject options. Success stores the result and posts 10, which builds both subject
     * grid adapters from list and list2. Failure posts 11, which goes to the default branch.
     */
    public void getSubject() {

        workerTaskWipeRepeat2.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                GetSubjectManager periodmanage = new GetSubjectManager(TodayTeacher_ListActivity.this);
                SubjectBase periodbase = periodmanage.getDataFromServer(null);
                if (periodbase != null) {
                    subjectBase_entity = periodbase;
                    handler.sendEmptyMessage(10);

                } else {
                    handler.sendEmptyMessage(11);
                }
                workerTaskWipeRepeat2.done();
            }
        });

    }


    /**
     * Ends both the pull-to-refresh and the load-more indicators and updates the refresh time
     * label; it is called after every list result, failure, or "no more" case.
     */
    private void onLoad() {

        listview_teacher_course.stopRefresh();
        listview_teacher_course.stopLoadMore();

        listview_teacher_course.setRefreshTime("刚刚");
    }



    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    TeacherBase teacherBase_entity=null;

    /**
     * 获取教师列表
     * @param dayState    : 请求的页码
     * @param GradeId     : string 年级id
     * @param SubjectId   : string 科目Id
     * @param TeacherUserId: 老师userId
     * @param TeacherName ：老师姓名
     * @param  TeacherTypeId ：老师类型id
     */
    public void getCourseList(final String dayState, final String GradeId, final String SubjectId, final String TeacherUserId,final String TeacherName,final String TeacherTypeId) {

        // On success the whole response is kept in teacherBase_entity, which is read later for
        // TotalPage and for the page's teachers, and message 1 is posted. A null response posts 2.
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {

                GetToday_TeacherListManager getCurriculumList_Manager = new GetToday_TeacherListManager(TodayTeacher_ListActivity.this,
                        dayState,GradeId, SubjectId,TeacherUserId,TeacherName,TeacherTypeId);
                TeacherBase course_entity = getCurriculumList_Manager.getDataFromServer(null);

                if (course_entity != null) {

                    teacherBase_entity=course_entity;
                    handler.sendEmptyMessage(1);

                } else {
                    handler.sendEmptyMessage(2);
                }

                workerTaskWipeRepeat.done();
            }
        });


    }

    /**
     * 预约订单
     */
    public void order(int pos) {

        // Both counts are strings parsed as ints, and a non-numeric value throws
        // NumberFormatException. For example, OrderCount 5 with UserCount 5 shows the full-booking
        // toast, while 4 with 5 opens the order form carrying the course's details.
        if ( Integer.parseInt( teacher_list_all.get(pos).OrderCount) == Integer.parseInt( teacher_list_all.get(pos).UserCount)   ) {

            MySelfToast.showMsg(TodayTeacher_ListActivity.this, "该老师预约已满");
        } else {
            Intent intent = new Intent(TodayTeacher_ListActivity.this, OrderQuestionActivity.class);

            intent.putExtra("CourseId", teacher_list_all.get(pos).Id);
            intent.putExtra("TeacherName", teacher_list_all.get(pos).TeacherName);
            intent.putExtra("SubjectId", teacher_list_all.get(pos).SubjectId);
            intent.putExtra("SubjectName", teacher_list_all.get(pos).SubjectName);
            intent.putExtra("GradeId", teacher_list_all.get(pos).GradeId);
            intent.putExtra("GradeName", teacher_list_all.get(pos).GradeName);
            intent.putExtra("CardCount", teacher_list_all.get(pos).CardCount);

            startActivity(intent);

        }

    }


    @Override
    public void onLoadMore() {

        if (teacherBase_entity != null) {
            // Example: with TotalPage 3 and curstate_time 3, a pull shows the no-more toast; at 2
            // the page goes to 3 and page 3 is requested. Before any response has arrived,
            // teacherBase_entity is null and the pull just stops.
            if (curstate_time >= teacherBase_entity.TotalPage) {

                MySelfToast.showMsg(TodayTeacher_ListActivity.this, "没有更多内容了！");
                onLoad();
            } else {
                curstate_time++;
                getCourseList("" + curstate_time, grade_key, subject_key, "0","",subject_key2);
            }

        } else {
            onLoad();
        }
    }


    @Override
    public void onRefresh() {

        // The list is cleared and the adapter notified first so old rows vanish at once; page 1's
        // teachers are appended later by message 1.
        teacher_list_all.clear();
        curstate_time=1;
        myTeacherCourseAdapter.notifyDataSetChanged();
        getCourseList("" + curstate_time, grade_key, subject_key, "0","",subject_key2);
    }

    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    closeDialog();
                    onLoad();
                    // Rows are appended only when ResultType is 0; otherwise the indicators stop
                    // and the list stays as it is.
                    if (teacherBase_entity.ResultType == 0) {
                        teacher_list_all.addAll(teacherBase_entity.teachers);
                        myTeacherCourseAdapter.notifyDataSetChanged();

                    }
                    super.dispatchMessage(msg);
                    break;

                case 2:
                    closeDialog();
                    onLoad();
                    // Undoes the page bump from onLoadMore so the next pull asks for the same page
                    // again; for example, a failure on page 3 sets it back to 2. Page 1 is never
                    // lowered.
                    if (curstate_time > 1) {
                        curstate_time--;
                    }
                    alertDialog("老师信息获取失败");
                    super.dispatchMessage(msg);
                    break;
                case 10:
                    // The grids share the lists inside subjectBase_entity, so flag changes made in
                    // the click handlers show after notifyDataSetChanged.
                    subjectGrid_adapter = new SubjectGrid_Adapter( TodayTeacher_ListActivity.this, subjectBase_entity.list);
                    subjct_grid.setAdapter(subjectGrid_adapter);
                    subjectGrid_adapter2 = new SubjectGrid_Adapter( TodayTeacher_ListActivity.this, subjectBase_entity.list2);
                    subjct_grid2.setAdapter(subjectGrid_adapter2);
                    super.dispatchMessage(msg);
                    break;

                case 12:
                    grade_grid_adapter = new Grade_Grid_Adapter( TodayTeacher_ListActivity.this, periodBase_entity);
                    grade_list.setAdapter(grade_grid_adapter);
                    // Chaining here makes the subject load start only after grades have arrived.
                    getSubject();
                    super.dispatchMessage(msg);
                    break;

                // Codes 11 and 13, the subject and grade failures, land here and change nothing
                // visible.
                default:
                    super.dispatchMessage(msg);
                    break;
            }
        }
    };


    @Override
    public void onResume() {

        super.onResume();
        // Umeng analytics page timing is started here and paused in onPause.
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPause(this);
    }
}
