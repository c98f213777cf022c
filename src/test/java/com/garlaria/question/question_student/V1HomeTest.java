/*
 * Drives the older v1 home screen (MainActivity) and the screens only it opens. A followed
 * teacher's course slot is booked with a question, the booking is checked in the reservations
 * lists, and it moves to the accepted tab after the backend accepts it. Other tests read the
 * coupons count from the side menu, and check that the v1 ask screen is refused with no question
 * allowance and accepted with one. Each test puts its preconditions on the User record before
 * signIn, and the backend's helper methods play the teacher's side.
 */
package com.garlaria.question.question_student;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaria.question.question_student.ui.Choose_Grade_Activity;
import com.garlaria.question.question_student.ui.Choose_SubjectActivity;
import com.garlaria.question.question_student.ui.IssueActivity;
import com.garlaria.question.question_student.ui.MainActivity;
import com.garlaria.question.question_student.ui.MyConcernedTeacherActivity;
import com.garlaria.question.question_student.ui.MyCouponsActivity;
import com.garlaria.question.question_student.ui.MyReservationActivity;
import com.garlaria.question.question_student.ui.MyReservationDetailActivity;
import com.garlaria.question.question_student.ui.OrderQuestionActivity;
import com.garlaria.question.question_student.ui.OrderSuccessActivity;
import com.garlaria.question.question_student.ui.QuestionActivity;
import com.garlaria.question.question_student.ui.QuestionAnsweringActivity;
import com.garlaria.question.question_student.ui.QuestionSuccessActivity;
import com.garlaria.question.question_student.ui.TeacherPersonInfoActivity;

import org.junit.Test;

import java.util.List;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** [Job: v1 home] The v1 home screen, what only it opens, and the v1 reservations. */
public class V1HomeTest extends AppTest {

    @Test
    public void homeOpensTheFollowedTeacherAndTheReservationsShowTheBooking() throws Exception {
        User user = registeredUser();
        // One booking card: Student/OrderQuestion/Create refuses a user with none and uses one up
        // for each booking.
        user.coupons = 1;
        // The teacher is followed on the server before sign-in, so the followed list already holds
        // 王建国 without any follow step in the UI.
        user.followedTeachers.add(2001);
        signIn();
        // The v1 home is opened explicitly with an Intent; the screen signIn leaves in front is
        // not used here.
        MainActivity home = app.start(new Intent(app.app(), MainActivity.class));

        click(R.id.id_teacher);
        MyConcernedTeacherActivity followed = app.followTo(MyConcernedTeacherActivity.class, 3000);
        assertNotNull(followed);
        ListView teachers = followed.findViewById(R.id.teacher_xlist);
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(followed).contains("王建国"), 5000));
        clickItem(teachers, 0);
        TeacherPersonInfoActivity teacher = app.followTo(TeacherPersonInfoActivity.class, 3000);
        ListView slots = teacher.findViewById(R.id.lv_data);
        assertTrue(app.waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getCount() > 0, 5000));
        // getView builds a fresh row for position 0 with the adapter's listeners attached, so
        // clicking its btn books the first slot listed without the row having to be laid out.
        slots.getAdapter().getView(0, null, slots).findViewById(R.id.btn).performClick();
        assertNotNull(app.followTo(OrderQuestionActivity.class, 3000));
        // Lets the order screen finish loading before its question row is tapped.
        app.settle(300);
        click(R.id.question_rel);
        assertNotNull(app.followTo(QuestionAnsweringActivity.class, 3000));
        type(R.id.edit, "三角形全等怎么证明？");
        click(R.id.tv_add);
        app.returnResult();
        click(R.id.tv_add);
        assertNotNull(app.followTo(OrderSuccessActivity.class, 10000));

        click(R.id.btn_my_order);
        MyReservationActivity reservations = app.followTo(MyReservationActivity.class, 3000);
        assertNotNull(reservations);
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(reservations).stream()
                .anyMatch(t -> t.contains("王建国")), 5000));
        clickItem(reservations.findViewById(R.id.ording_listview), 1);
        MyReservationDetailActivity detail = app.followTo(MyReservationDetailActivity.class, 3000);
        assertNotNull(detail);
        // The detail screen shows the teacher as 预约老师:王建国, with no space after the colon.
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(detail).contains("预约老师:王建国"), 5000));

        // the teacher accepts: the booking moves to the accepted tab
        backend.acceptBooking(backend.bookingIds(user.id).get(0));
        // A fresh reservations screen, so its lists are loaded again from the server after the
        // state change.
        MyReservationActivity again = app.start(MyReservationActivity.class);
        click(R.id.rel_accept);
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(again).stream().anyMatch(t -> t.contains("王建国")), 5000));
        click(R.id.rel_ording);
        // The booking is now in state "2", so it no longer shows in the pending tab: it appears
        // under accepted only.
        assertFalse(AppDriver.visibleTexts(again).stream().anyMatch(t -> t.contains("王建国")));
    }

    @Test
    public void sideMenuShowsTheCouponsLeft() throws Exception {
        User user = registeredUser();
        // Two booking cards: the backend's cards() puts coupons into the 预约卡 entry's data, which
        // this screen shows in order_tv_number.
        user.coupons = 2;
        signIn();
        app.start(new Intent(app.app(), MainActivity.class));
        click(R.id.img_rebCode);
        MyCouponsActivity coupons = app.followTo(MyCouponsActivity.class, 3000);
        assertNotNull(coupons);
        TextView left = coupons.findViewById(R.id.order_tv_number);
        assertTrue(app.waitFor(() -> "2".equals(left.getText().toString()), 5000));
    }

    @Test
    public void theV1AskScreenStoresTheQuestionOrShowsTheServersRefusal() throws Exception {
        User user = registeredUser();
        signIn();
        app.start(IssueActivity.class); // its camera opens first; the question is asked as text alone
        type(R.id.edit, "三角形的内角和是多少？");
        click(R.id.rl_buttom2);
        assertNotNull(app.followTo(QuestionActivity.class, 3000));
        app.settle(500);
        click(R.id.grade_rel);
        assertNotNull(app.followTo(Choose_Grade_Activity.class, 3000));
        click(R.id.tv_sure);
        app.returnResult();
        click(R.id.rel_subject);
        assertNotNull(app.followTo(Choose_SubjectActivity.class, 3000));
        click(R.id.tv_sure);
        app.returnResult();

        click(R.id.tv_add);
        // A new user has no question allowance, so the backend refuses with exactly this message
        // and the app shows it as a toast.
        assertTrue(app.waitFor(() -> "您的提问次数已用完，请先购买提问卡".equals(latestToast()), 5000));
        // With one question allowed, the retry passes; Question/Save then takes the allowance back
        // to 0.
        user.questionAllowance = 1;
        click(R.id.tv_add);
        assertNotNull(app.followTo(QuestionSuccessActivity.class, 5000));
        // questionIds lists oldest first, so get(0) is the question just saved. Its Infos is
        // stored trimmed, which equals the typed text here.
        assertEquals("三角形的内角和是多少？", backend.questionView(backend.questionIds(user.id).get(0)).get("Infos"));
    }

    /**
     * Builds the row through the adapter with no view to reuse and calls performItemClick, so the
     * list's item-click listener runs as for a tap on that position. The settle lets any screen
     * that tap starts be picked up by followTo.
     */
    private void clickItem(ListView list, int position) {
        Adapter adapter = list.getAdapter();
        View row = adapter.getView(position, null, list);
        list.performItemClick(row, position, adapter.getItemId(position));
        app.settle(200);
    }

    static void dump(List<String> texts) {
        System.out.println("TEXTS " + texts);
    }
}
