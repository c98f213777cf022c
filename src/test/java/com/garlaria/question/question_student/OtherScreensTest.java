/*
 * Starts, by explicit intents, screens that the app itself never navigates to, and checks that
 * each shows or stores its data against the test backend. Registration, binding a student record,
 * picking grades and entering scores run as one chain in one test, sharing the same backend User.
 * The other tests first put data on the backend, or post questions with ask, which sends the same
 * form to Question/Save that the composer does, and then open each screen. host attaches a
 * fragment to a bare support FragmentActivity, so fragments are checked without their usual
 * screens. Most checks poll with app.waitFor, as the screens fill their lists from the backend
 * after they start.
 */
package com.garlaria.question.question_student;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RatingBar;

import com.garlaria.question.question_student.fragment.QuestionFragment03;
import com.garlaria.question.question_student.teachers.MoreThemeActivity;
import com.garlaria.question.question_student.ui.ApActivity;
import com.garlaria.question.question_student.ui.Base_Rts_Activity;
import com.garlaria.question.question_student.ui.BindGradeActivity;
import com.garlaria.question.question_student.ui.ChoiceAchievementActivity;
import com.garlaria.question.question_student.ui.CommentActivity;
import com.garlaria.question.question_student.ui.HalfTimeChooseActivity;
import com.garlaria.question.question_student.ui.News_Activity;
import com.garlaria.question.question_student.ui.QuestionAnsweringActivity;
import com.garlaria.question.question_student.ui.QuestionDetailsActivity;
import com.garlaria.question.question_student.ui.RegisterActivity;
import com.garlaria.question.question_student.ui.SearchQuestionActivity;
import com.garlaria.question.question_student.ui.StudentRegisterActivity;
import com.garlaria.question.question_student.v2ui.RTSActivity;
import com.garlaria.question.question_student.v2ui.V2BindGradeActivity;
import com.garlaria.question.question_student.v2ui.V2MainActivity;
import com.garlaria.question.question_student.v2ui.V2NextGradeActivity;
import com.garlaria.question.question_student.v2ui.v2fragment.V2AtttionTeacherFragment;
import com.garlaria.question.question_student.v2ui.v2fragment.V2NewsFragment;
import com.garlaria.question.question_student.v3ui.MyAwardActivity;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** [Job: other screens]: the screens nothing in the app starts, each started by its intent. */
public class OtherScreensTest extends AppTest {

    /**
     * Backend teacher id used for answers, the held booking and the followed teacher; the fragment
     * test expects this teacher's row to show by name.
     */
    private static final int TEACHER = 2001;

    @Test
    public void registerFlowsStartedByTheirIntents() throws Exception {
        // the standalone register screen → the school-period screen
        app.start(new Intent(app.app(), RegisterActivity.class));
        type(R.id.edit_user, MOBILE);
        click(R.id.btn_get);
        // The code is read from the backend once it has been sent and typed back, so the test
        // never needs to know it in advance.
        assertTrue(app.waitFor(() -> backend.lastCode(MOBILE) != null, 5000));
        type(R.id.edit_code, backend.lastCode(MOBILE));
        type(R.id.edit_pwd, PASSWORD);
        click(R.id.btn_login);
        V2BindGradeActivity periods = app.followTo(V2BindGradeActivity.class, 10000);
        assertNotNull(periods);
        ListView lv = periods.findViewById(R.id.lv_grade);
        // Exactly three school periods are expected in the list.
        assertTrue(app.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3, 5000));
        // The later checks read studentCode, gradeId and scoresWritten on this same object after
        // the screens act, so they rely on the backend updating it.
        User user = backend.user(MOBILE);
        assertNotNull(user);

        // student record → bind a grade (Common/BindStudent, GetGrades, BindData)
        app.start(new Intent(app.app(), StudentRegisterActivity.class));
        type(R.id.input_student_number, "G3101150001");
        click(R.id.tv_add);
        BindGradeActivity bind = app.followTo(BindGradeActivity.class, 5000);
        assertNotNull(bind);
        assertEquals("G3101150001", user.studentCode);
        ListView groups = bind.findViewById(R.id.list);
        assertTrue(app.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 3, 5000));
        // getView with no convert view builds row 1, the junior group, and its own grade grid is
        // tapped at position 1, 初二, which the backend stores as grade id 8.
        GridView juniorGrades = groups.getAdapter().getView(1, null, groups).findViewById(R.id.grade);
        juniorGrades.performItemClick(null, 1, 1); // 初二
        click(R.id.tv_add);
        assertNotNull(app.followTo(ChoiceAchievementActivity.class, 5000));
        assertEquals(8, user.gradeId);
        // a score the server refuses: its message shows and the screen stays
        ListView scores = app.current.findViewById(R.id.lv_x);
        assertTrue(app.waitFor(() -> scores.getAdapter() != null && scores.getAdapter().getCount() > 0, 5000));
        ((TextView) scores.getAdapter().getView(0, null, scores).findViewById(R.id.et_num)).setText("1200");
        click(R.id.tv_add);
        assertTrue(app.waitFor(() -> "成绩超出范围".equals(latestToast()), 5000));
        assertFalse(app.current.isFinishing());
        assertFalse(user.scoresWritten);

        // next grade of a period (初中), then signed in again with the passed account
        app.start(new Intent(app.app(), V2NextGradeActivity.class)
                .putExtra("xueduan", 2).putExtra("username", MOBILE).putExtra("pwd", PASSWORD));
        ListView grades = app.current.findViewById(R.id.grade_list);
        assertTrue(app.waitFor(() -> grades.getAdapter().getCount() == 3, 5000));
        // Position 2 of the junior grades, 初三, is stored as grade id 9, one above 初二 at 8.
        grades.performItemClick(null, 2, 2); // 初三
        click(R.id.btn_next);
        assertNotNull(app.followTo(V2MainActivity.class, 10000));
        assertEquals(9, user.gradeId);
    }

    @Test
    public void screensOpenedWithTheirExtrasShowTheirData() throws Exception {
        User user = registeredUser();
        // Signing in comes before ask, which reads the user's id through backend.user(MOBILE); the
        // allowance of two covers the two questions.
        signIn();
        user.questionAllowance = 2;
        ask(2, "三角形内角和是多少");
        int answered = ask(1, "春眠不觉晓的下一句");
        backend.answer(answered, TEACHER, "处处闻啼鸟");

        // my open questions, searched by a word
        app.start(new Intent(app.app(), SearchQuestionActivity.class));
        type(R.id.query, "三角形");
        click(R.id.search_sure);
        AdapterView<?> found = app.current.findViewById(R.id.xlist_data);
        assertTrue(app.waitFor(() -> rowTexts(found).contains("三角形内角和是多少"), 5000));
        // The search for 三角形 lists the open question and must not list the answered one.
        assertFalse(rowTexts(found).contains("春眠不觉晓的下一句"));

        // a held booking: the teacher's picture, then a rating
        user.coupons = 1;
        int booking = backend.heldBooking(user.id, TEACHER, "二次函数");
        // The booking id goes in as a String extra named id.
        CommentActivity comment = app.start(new Intent(app.app(), CommentActivity.class).putExtra("id", String.valueOf(booking)));
        RatingBar stars = comment.findViewById(R.id.ratingbar);
        assertTrue(stars.isEnabled());
        // Setting the rating is enough to submit it: the success toast follows and the bar is
        // disabled.
        stars.setRating(4);
        assertTrue(app.waitFor(() -> "评价成功".equals(latestToast()), 5000));
        assertFalse(stars.isEnabled());
        CommentActivity reopened = app.start(new Intent(app.app(), CommentActivity.class).putExtra("id", String.valueOf(booking)));
        RatingBar shown = reopened.findViewById(R.id.ratingbar); // the stored score, filled among five stars
        // Reopening with the same id shows the stored score of 4 out of five stars, with the bar
        // disabled.
        assertTrue(app.waitFor(() -> !shown.isEnabled() && shown.getRating() == 4, 5000));
        assertEquals(5, shown.getNumStars());

        // question description → its answer form, which returns the text
        app.start(new Intent(app.app(), QuestionDetailsActivity.class));
        click(R.id.rl_buttom2);
        assertNotNull(app.followTo(QuestionAnsweringActivity.class, 5000));
        type(R.id.edit, "这道题怎么做");
        click(R.id.tv_add);
        // The answer form returns result code 110 with the typed text in the extra named edit.
        assertEquals(110, shadowOf(app.current).getResultCode());
        assertEquals("这道题怎么做", shadowOf(app.current).getResultIntent().getStringExtra("edit"));

        // my prizes
        backend.awardPrize(user.id, "错题本一套", "");
        backend.awardPrize(user.id, "保温杯", "等待发货");
        app.start(new Intent(app.app(), MyAwardActivity.class));
        AdapterView<?> awards = app.current.findViewById(R.id.xlist_list);
        assertTrue(app.waitFor(() -> rowTexts(awards).contains("保温杯") && rowTexts(awards).contains("错题本一套"), 5000));

        // all experts' themes
        app.start(new Intent(app.app(), MoreThemeActivity.class));
        assertTrue(app.waitFor(() -> {
            // Each poll idles the main looper for 50 ms so the list can lay out before
            // visibleTexts reads it.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // lets the list lay out
            return shows("中考志愿怎么填") && shows("考试焦虑怎么办");
        }, 5000));

        // plain screens
        assertTrue(app.start(new Intent(app.app(), HalfTimeChooseActivity.class)) != null);
        app.start(new Intent(app.app(), Base_Rts_Activity.class));
        assertTrue(shows(app.app().getString(R.string.app_name)));
    }

    @Test
    public void theMainScreenKeepsTheAdvertAndTheAdvertScreenShowsIt() throws Exception {
        java.io.File picture = new java.io.File("/mnt/sdcard/1.jpg"); // where the main screen keeps advert 1 on the device
        picture.getParentFile().mkdirs();
        // The file is deleted first, so the wait below sees a file written during this run, not
        // one left by an earlier test.
        picture.delete();
        registeredUser();
        signIn();
        assertTrue(app.waitFor(() -> picture.length() > 0, 5000));
        ApActivity advert = app.start(ApActivity.class);
        // The advert screen counts as showing the picture once img_page holds a drawable.
        assertTrue(app.waitFor(() -> ((android.widget.ImageView) advert.findViewById(R.id.img_page)).getDrawable() != null, 5000));
    }

    @Test
    public void fragmentsShowTheirDataInAPlainFragmentActivity() throws Exception {
        User user = registeredUser();
        user.followedTeachers.add(TEACHER);
        // Followed teacher and study minutes are set on the backend user before signing in.
        user.studyMinutes = 30;
        signIn();
        user.questionAllowance = 1;
        int answered = ask(2, "勾股定理怎么证明");
        backend.answer(answered, TEACHER, "用面积法");

        // followed teachers, with the call button (study time checked on the server)
        host(new V2AtttionTeacherFragment());
        AdapterView<?> teachers = app.current.findViewById(R.id.lv_at_teacher);
        assertTrue(app.waitFor(() -> rowTexts(teachers).contains("王建国"), 5000));
        // Row 1 is built with no convert view and its btn_status is tapped directly.
        View row = teachers.getAdapter().getView(1, null, (ViewGroup) teachers);
        row.findViewById(R.id.btn_status).performClick();
        String[] called = {null};
        // The one-element array lets the lambda keep the last started component; the result of
        // waitFor is ignored, and the assertEquals after it checks the outcome and shows which
        // screen started instead.
        app.waitFor(() -> {
            Intent next = app.nextStarted();
            if (next != null && next.getComponent() != null) called[0] = next.getComponent().getClassName();
            return RTSActivity.class.getName().equals(called[0]);
        }, 5000);
        assertEquals(RTSActivity.class.getName(), called[0]);

        // news (its fixed host reaches the backend through the proxy settings) → an article
        host(new V2NewsFragment());
        GridView news = app.current.findViewById(R.id.my_grid);
        assertTrue(app.waitFor(() -> rowTexts(news).contains("期中复习指南"), 5000));
        clickRow(news, "期中复习指南");
        // follow returns whatever screen was started, cast here; its url extra must be the
        // backend's url followed by /web/news/1.
        News_Activity article = (News_Activity) app.follow(5000);
        assertNotNull(article);
        assertEquals(backend.url() + "/web/news/1", article.getIntent().getStringExtra("url"));

        // answered questions
        host(new QuestionFragment03());
        AdapterView<?> questions = app.current.findViewById(R.id.x_list_01);
        assertTrue(app.waitFor(() -> rowTexts(questions).contains("勾股定理怎么证明"), 5000));
    }

    // ------------------------------------------------------------------ helpers

    /** Hosts a fragment in the support library's own FragmentActivity. */
    private void host(Fragment fragment) throws Exception {
        FragmentActivity activity = app.start(new Intent(app.app(), FragmentActivity.class));
        // commitNow adds the fragment into android.R.id.content at once, before settle lets its
        // requests run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        app.settle(300);
    }

    /** Asks a question the way the app's composer sends it (Question/Save); returns its id. */
    private int ask(int subjectId, String text) throws Exception {
        // Requires the user with MOBILE to be registered, as its id is read from the backend for
        // the form.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/Question/Save").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String uid = backend.user(MOBILE).id;
        // Only Infos is URL-encoded, as UTF-8; uid and SubjectId go in as they are.
        String form = "uid=" + uid + "&SubjectId=" + subjectId + "&Infos=" + URLEncoder.encode(text, "UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // Anything but 200 fails the test; the response body is closed unread.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
        List<Integer> ids = backend.questionIds(uid);
        return ids.get(ids.size() - 1);
    }

    private boolean shows(String text) {
        // Matches whole visible texts exactly, not substrings.
        return AppDriver.visibleTexts(app.current).contains(text);
    }
}
