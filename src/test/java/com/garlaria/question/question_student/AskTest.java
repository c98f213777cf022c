/*
 * Drives the student app's ask tab from the main screen through the photo button and the question
 * composer, then checks the stored question and the allowance on the backend. pressAsk only makes
 * the main screen current and presses two buttons. openComposer also follows the composer and the
 * camera screen and returns the camera's result, so the composer is current when the tests type
 * and click. Each test sets questionAllowance before signing in, except the one that expects the
 * server's message that no questions are left.
 */
package com.garlaria.question.question_student;

import com.garlaria.question.question_student.ui.Choose_SubjectActivity;
import com.garlaria.question.question_student.v2ui.QuestionSuccessActivity;
import com.garlaria.question.question_student.v2ui.V2MainActivity;
import com.garlaria.question.question_student.v2ui.V2QuestiontionActivity;
import android.support.v7.widget.RecyclerView;

import android.support.v4.app.Fragment;

import com.camerademo.TakePhoteActivity;
import com.garlaria.question.question_student.v2ui.v2fragment.V2JishiFragment;
import com.garlaria.question.question_student.v3ui.PaiBan.TeacherPaiBanActivity;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** [Job: ask] */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AskTest extends AppTest {

    /** Opens the ask tab and presses the photo button. */
    private void pressAsk(V2MainActivity main) {
        // click acts on app.current, so the main screen is made current first; the first test
        // later searches this same main instance for the tutoring tab.
        app.current = main;
        click(R.id.btn_2);
        click(R.id.take_photo);
    }

    /** The composer opens with the camera; the picture comes back. */
    private V2QuestiontionActivity openComposer(V2MainActivity main) throws Exception {
        pressAsk(main);
        // The composer is expected before the camera screen. returnResult hands the camera's
        // result back, so the composer starts with a picture.
        V2QuestiontionActivity composer = app.followTo(V2QuestiontionActivity.class, 5000);
        assertNotNull("the composer opens", composer);
        assertNotNull(app.followTo(TakePhoteActivity.class, 5000));
        app.returnResult();
        return composer;
    }

    @Test
    public void aQuestionWithAPictureAndTextIsStoredWithThePicturesUrl() throws Exception {
        User user = registeredUser();
        // A single allowance, which a stored question must bring down to 0, as checked after
        // saving.
        user.questionAllowance = 1;
        V2MainActivity main = signIn();
        openComposer(main);

        type(R.id.tv_cus, "这道题怎么做？");
        click(R.id.rel_choose_subject);
        assertNotNull(app.followTo(Choose_SubjectActivity.class, 5000));
        click(R.id.tv_sure);
        // The subject is chosen on a separate screen, whose confirm result is returned to the
        // composer before the question is sent.
        app.returnResult();
        click(R.id.tv_add);
        assertNotNull(app.followTo(QuestionSuccessActivity.class, 15000));

        List<Integer> ids = backend.questionIds(user.id);
        assertEquals(1, ids.size());
        Map<String, Object> question = backend.questionView(ids.get(0));
        assertEquals("这道题怎么做？", question.get("Infos"));
        // The image field must point under the backend's own /oss/Images/ path, so the picture was
        // uploaded before the question was saved; the message argument shows the actual value if
        // the check fails.
        assertTrue((String) question.get("Images"), ((String) question.get("Images")).startsWith(backend.url() + "/oss/Images/"));
        assertEquals(0, user.questionAllowance);

        // The success screen's link is pressed, then the main screen's fragments are searched for
        // the tutoring fragment, which must be visible rather than hidden.
        click(R.id.tv_keyword_remind);
        Fragment tutoring = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof V2JishiFragment) tutoring = f;
        }
        assertNotNull(tutoring);
        assertFalse("the link switches the main screen to the tutoring tab", tutoring.isHidden());
    }

    @Test
    public void aQuestionWithoutSubjectOrWithoutPictureAndTextIsRefused() throws Exception {
        User user = registeredUser();
        user.questionAllowance = 1;
        V2QuestiontionActivity composer = openComposer(signIn());
        // With the picture deleted the composer holds neither picture nor text, so once a subject
        // is chosen the refusal asking for a description is reached.
        click(R.id.img_pic_delete);

        click(R.id.tv_add);
        // The subject check comes first: with no subject chosen, the toast asks for one.
        assertTrue(app.waitFor(() -> "请选择学科".equals(latestToast()), 5000));

        click(R.id.rel_choose_subject);
        assertNotNull(app.followTo(Choose_SubjectActivity.class, 5000));
        click(R.id.tv_sure);
        app.returnResult();
        click(R.id.tv_add);
        assertTrue(app.waitFor(() -> "请描述你的问题".equals(latestToast()), 5000));

        // Neither refusal may reach the server: no question is stored, the allowance stays at 1,
        // and the composer is still current and not finishing.
        assertTrue(backend.questionIds(user.id).isEmpty());
        assertEquals(1, user.questionAllowance);
        assertTrue(composer == app.current && !composer.isFinishing());
    }

    @Test
    public void withNoAllowanceTheServersMessageShowsAndTheComposerStaysClosed() throws Exception {
        // No allowance is set here, unlike in the other ask tests, so the server's
        // out-of-questions toast is expected.
        registeredUser();
        pressAsk(signIn());
        assertTrue(app.waitFor(() -> latestToast() != null && latestToast().contains("提问次数已用完"), 5000));
        // A 500 ms look, after the toast has shown, is enough to show the composer never opened.
        assertNull(app.followTo(V2QuestiontionActivity.class, 500));
    }

    @Test
    public void theRightIconShowsTheTeachersDutySchedule() throws Exception {
        registeredUser();
        // The ask tab is opened directly rather than through pressAsk, because the schedule icon
        // is pressed instead of the photo button.
        app.current = signIn();
        click(R.id.btn_2);
        click(R.id.right_click2);
        TeacherPaiBanActivity schedule = app.followTo(TeacherPaiBanActivity.class, 5000);
        assertNotNull(schedule);
        RecyclerView day = schedule.findViewById(R.id.rcl_list_order);
        // The list's adapter wraps the real one, so the inner adapter's count shows whether the
        // day's teachers loaded.
        assertTrue("the day's teachers show",
                app.waitFor(() -> ((LRecyclerViewAdapter) day.getAdapter()).getInnerAdapter().getItemCount() > 0, 5000));
    }
}
