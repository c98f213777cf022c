/*
 * Drives the student's my-questions screens end to end: each test first asks a real question
 * through the app's composer with askAQuestion, may have the backend answer it, then reaches the
 * list with openMyQuestions and a question with openFirst. askAQuestion sets the shared fields
 * main and user, which the later helpers and checks read, so it must run before them in every
 * test. The tests cover rating an answer, refused and stored follow-ups and complaints (including
 * picture requests on broken routes), and deleting an open question. Each result is checked on the
 * backend through questionView fields such as Score, Replies and Complained, or through
 * questionIds.
 */
package com.garlaria.question.question_student;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.camerademo.TakePhoteActivity;
import com.garlaria.question.question_student.ui.Choose_SubjectActivity;
import com.garlaria.question.question_student.ui.MyQuestionActivity;
import com.garlaria.question.question_student.teachers.entity.MySquare;
import com.garlaria.question.question_student.ui.QuestionDetailActivity;
import com.garlaria.question.question_student.v2ui.QuestionSuccessActivity;
import com.garlaria.question.question_student.v2ui.V2MainActivity;
import com.garlaria.question.question_student.v2ui.V2QuestiontionActivity;
import com.garlaria.question.question_student.v2ui.V2TuSuActivity;
import com.garlaria.question.question_student.v2ui.V2TusuDetailActivity;
import com.garlaria.question.question_student.v3ui.GetMoreQuestionActivity;
import com.garlaria.question.question_student.v3ui.JudgeTeacher2Activity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** [Job: my questions] */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyQuestionsTest extends AppTest {

    /**
     * Backend id of the teacher who answers in these tests; the filed complaint is expected to
     * show under this teacher's name.
     */
    private static final int TEACHER = 2001;

    /**
     * Set by askAQuestion; openMyQuestions makes it app.current again before tapping the me tab,
     * whatever screen was on top.
     */
    private V2MainActivity main;
    /**
     * Also set by askAQuestion; the delete test reads its id to check that the backend holds no
     * question for the user afterwards.
     */
    private User user;

    /** Signs in and asks a question with the app's composer (as in [Job: ask]); returns its id. */
    private int askAQuestion(String text) throws Exception {
        user = registeredUser();
        // One question allowed, matching the single question each test asks.
        user.questionAllowance = 1;
        main = signIn();
        click(R.id.btn_2);
        click(R.id.take_photo);
        assertNotNull(app.followTo(V2QuestiontionActivity.class, 5000));
        assertNotNull(app.followTo(TakePhoteActivity.class, 5000));
        app.returnResult();
        type(R.id.tv_cus, text);
        click(R.id.rel_choose_subject);
        assertNotNull(app.followTo(Choose_SubjectActivity.class, 5000));
        click(R.id.tv_sure);
        app.returnResult();
        click(R.id.tv_add);
        assertNotNull(app.followTo(QuestionSuccessActivity.class, 15000));
        // The new id comes from the backend, not the screen: the last id in the user's list is
        // taken as the newest, which assumes questionIds keeps creation order.
        List<Integer> ids = backend.questionIds(user.id);
        return ids.get(ids.size() - 1);
    }

    /** Me tab → 提问 → my questions, on the given tab (0 open, 1 answered); returns that tab's list. */
    private AdapterView<ListAdapter> openMyQuestions(int tab) throws Exception {
        app.current = main;
        click(R.id.btn_4);
        GridView grid = main.findViewById(R.id.mgv_square_data);
        // More than four grid items means the me tab's feature grid has loaded; item stays -1 if
        // no entry is named 提问.
        assertTrue(app.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 4, 5000));
        int item = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each grid item is a MySquare FieldsBean matched by its name, so its position in the
            // grid doesn't matter; if two share the name, the last one wins.
            if ("提问".equals(((MySquare.AppendDataBean.FieldsBean) grid.getAdapter().getItem(i)).getName())) item = i;
        }
        assertTrue("the me tab shows 提问", item >= 0);
        grid.performItemClick(grid.getChildAt(item), item, item);
        MyQuestionActivity mine = app.followTo(MyQuestionActivity.class, 5000);
        assertNotNull(mine);
        // rl_1 and rl_2 are the two tab headers; tab also indexes the fragment manager's list, so
        // this relies on the fragments being held in tab order, open then answered.
        click(tab == 0 ? R.id.rl_1 : R.id.rl_2);
        Fragment fragment = mine.getSupportFragmentManager().getFragments().get(tab);
        @SuppressWarnings("unchecked")
        AdapterView<ListAdapter> listView = fragment.getView().findViewById(R.id.x_list_01);
        // Waits for more than two adapter entries; with one question asked, the others are rows
        // that are not questions, such as the header that openFirst skips.
        assertTrue(app.waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > 2, 5000));
        return listView;
    }

    /** Opens the first question of the list (the list has a header row). */
    private QuestionDetailActivity openFirst(AdapterView<ListAdapter> listView) throws Exception {
        // Position 0 is the header row, so the first question is at position 1, passed as view,
        // position and id alike.
        listView.performItemClick(listView.getChildAt(1), 1, 1);
        QuestionDetailActivity detail = app.followTo(QuestionDetailActivity.class, 5000);
        assertNotNull(detail);
        app.settle(500);
        return detail;
    }

    @Test
    public void anAnsweredQuestionIsListedOpenedAndRated() throws Exception {
        int id = askAQuestion("三角形内角和是多少？");
        // Answering on the backend after the question is asked moves it to the answered tab, index
        // 1.
        backend.answer(id, TEACHER, "180度");
        AdapterView<ListAdapter> answered = openMyQuestions(1);
        QuestionDetailActivity detail = openFirst(answered);
        assertTrue(AppDriver.visibleTexts(detail).contains("三角形内角和是多少？"));

        click(R.id.lin_get_judge);
        JudgeTeacher2Activity judge = app.followTo(JudgeTeacher2Activity.class, 5000);
        assertNotNull(judge);
        AdapterView<?> labels = judge.findViewById(R.id.rcl_data);
        assertTrue(app.waitFor(() -> labels.getAdapter() != null && labels.getAdapter().getCount() > 0, 5000));

        // Submitting with no label chosen is refused with a toast, and the stored Score stays 0.
        click(R.id.btn_sure);
        assertEquals("请选择标签!", latestToast());
        assertEquals(0, backend.questionView(id).get("Score"));

        // After picking the first label, the stored Score is expected to become 5; the test polls
        // for it.
        labels.performItemClick(null, 0, 0);
        click(R.id.btn_sure);
        assertTrue(app.waitFor(() -> (Integer) backend.questionView(id).get("Score") == 5, 5000));
    }

    @Test
    public void anEmptyFollowUpOrComplaintIsRefusedAndAFilledOneIsStored() throws Exception {
        int id = askAQuestion("这个词什么意思？");
        backend.answer(id, TEACHER, "请查字典");
        QuestionDetailActivity detail = openFirst(openMyQuestions(1));

        click(R.id.lin_get_wen);
        GetMoreQuestionActivity more = app.followTo(GetMoreQuestionActivity.class, 5000);
        assertNotNull(more);
        click(R.id.tv_add);
        assertEquals("请输入文字内容", latestToast());
        type(R.id.edit, "还是不懂");
        // a photo whose crop is cancelled is not attached
        shadowOf(more.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        click(R.id.img_photograph);
        ShadowActivity.IntentForResult capture = shadowOf(more).getNextStartedActivityForResult();
        shadowOf(more).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(more).getNextStartedActivityForResult();
        shadowOf(more).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertFalse(more.findViewById(R.id.ll_resources).isShown());
        // a picture the server can't register: the screen stays open, and the text goes without it
        backend.breakRoute("/AliOss/Upload");
        // Upload requests already in the log are counted before the tap, so the wait below sees a
        // new request rather than an earlier one.
        long registers = Backend.log().stream().filter(l -> l.contains("/AliOss/Upload")).count();
        click(R.id.img_album);
        BookingTest.pickAndCropAPicture(more);
        click(R.id.tv_add);
        assertTrue(app.waitFor(() -> Backend.log().stream().filter(l -> l.contains("/AliOss/Upload")).count() > registers, 5000));
        app.settle(500);
        // The screen staying open shows the failed registration did not count as a sent follow-up.
        assertFalse(more.isFinishing());
        // nor one the storage refuses: the request dialog closes
        backend.breakRoute("/AliOss/Get");
        long gets = Backend.log().stream().filter(l -> l.contains("/AliOss/Get")).count();
        click(R.id.tv_add);
        // Both conditions sit in one wait: a new Get request has been logged and the request
        // dialog has closed again.
        assertTrue(app.waitFor(() -> Backend.log().stream().filter(l -> l.contains("/AliOss/Get")).count() > gets
                && !ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertFalse(more.isFinishing());
        // Removing the picture with tv_delete lets the next submit send the text alone, which
        // finishes the screen and lands in Replies.
        click(R.id.tv_delete);
        click(R.id.tv_add);
        assertTrue(app.waitFor(more::isFinishing, 5000));
        assertTrue(((List<?>) backend.questionView(id).get("Replies")).contains("还是不懂"));
        app.returnResult();

        // The detail screen is made current again by hand, since its tv_add opens the complaint
        // form.
        app.current = detail;
        click(R.id.tv_add);
        V2TuSuActivity complaint = app.followTo(V2TuSuActivity.class, 5000);
        assertNotNull(complaint);
        click(R.id.btn_commit);
        // An empty reason is refused with a toast and Complained stays false on the backend.
        assertEquals("请输入投诉原因！", latestToast());
        assertFalse((Boolean) backend.questionView(id).get("Complained"));
        type(R.id.edt_reason, "答非所问");
        click(R.id.btn_commit);
        assertTrue(app.waitFor(complaint::isFinishing, 5000));
        assertTrue((Boolean) backend.questionView(id).get("Complained"));

        // filed: 投诉 now shows the complaint, under the complained teacher
        app.returnResult();
        app.settle(500);
        // Once the complaint is filed, the same tv_add on the detail screen opens the filed
        // complaint instead of the form.
        click(R.id.tv_add);
        V2TusuDetailActivity filed = app.followTo(V2TusuDetailActivity.class, 5000);
        assertNotNull(filed);
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(filed).containsAll(List.of("王建国", "答非所问")), 5000));
    }

    @Test
    public void anOpenQuestionCanBeDeleted() throws Exception {
        int id = askAQuestion("怎么背单词？");
        AdapterView<ListAdapter> open = openMyQuestions(0);
        // The long-click listener is called directly with position 1, the first question past the
        // header, and the confirm dialog it opens is then the latest dialog.
        open.getOnItemLongClickListener().onItemLongClick(open, open.getChildAt(1), 1, 1);
        app.settle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_util_positive).performClick();
        assertTrue(app.waitFor(() -> backend.questionView(id) == null, 5000));
        // The list being empty holds because this test asks only one question.
        assertTrue(backend.questionIds(user.id).isEmpty());
    }
}
