/*
 * Drives the booking of a teacher's course slot. The backend invites the user, the message list
 * leads to the teacher's page, the first slot opens the booking form, and a question with text and
 * a cropped picture is attached before submitting. openBookingForm and clickItem build rows from
 * their adapters and click them. pickAndCropAPicture answers the gallery request and then the crop
 * request through Robolectric's ShadowActivity, in that order. The backend user's coupon count
 * decides the outcome: two coupons end at one after a booking, while none ends in a refusal toast
 * and stays at zero.
 */
package com.garlaria.question.question_student;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garlaria.question.question_student.ui.MessageListActivity;
import com.garlaria.question.question_student.ui.OrderQuestionActivity;
import com.garlaria.question.question_student.ui.OrderQuestionIntrodeceActivity;
import com.garlaria.question.question_student.ui.OrderSuccessActivity;
import com.garlaria.question.question_student.ui.QuestionAnsweringActivity;
import com.garlaria.question.question_student.ui.TeacherPersonInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Base64;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** [Job: booking] Book a teacher's course slot with a question (the coupon booking). */
public class BookingTest extends AppTest {

    /**
     * Teacher id passed to inviteToBook in both tests, so the invitation that openBookingForm
     * opens comes from this teacher.
     */
    static final int TEACHER = 2001;
    /**
     * Picture bytes written both as the picked gallery file and as the crop output.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mP8z8AARIQB46gG"
                    + "hhEGAABKlB/x0X1vOAAAAABJRU5ErkJggg==");

    @Test
    public void bookASlotWithAQuestionAndAPicture() throws Exception {
        User user = registeredUser();
        user.coupons = 2;
        // The invitation is created before openBookingForm signs in and loads the message list.
        backend.inviteToBook(user.id, TEACHER);
        OrderQuestionActivity form = openBookingForm();

        click(R.id.tv_introduce);
        assertNotNull(app.followTo(OrderQuestionIntrodeceActivity.class, 3000));
        // The introduction screen is closed by hand and the form made current again, because later
        // clicks act on app.current.
        app.current.finish();
        app.current = form;

        click(R.id.question_rel);
        assertNotNull(app.followTo(QuestionAnsweringActivity.class, 3000));
        type(R.id.edit, "这道几何题的辅助线怎么画？");
        click(R.id.img_album);
        pickAndCropAPicture(app.current);
        click(R.id.tv_add);
        // Submitting the question screen must finish it; returnResult then hands its result back
        // to the booking form.
        assertTrue(app.current.isFinishing());
        app.returnResult();

        click(R.id.tv_add);
        assertNotNull(app.followTo(OrderSuccessActivity.class, 10000));
        // One of the two coupons is spent, and the backend log must show an upload request, so the
        // picture was sent.
        assertEquals(1, user.coupons);
        assertTrue(backend.log().stream().anyMatch(l -> l.contains("/FileService/Upload")));
    }

    @Test
    public void aBookingNeedsAQuestionAndACoupon() throws Exception {
        User user = registeredUser();
        backend.inviteToBook(user.id, TEACHER);
        openBookingForm();

        click(R.id.tv_add);
        // With no question yet, the form refuses with a toast at once, before any request.
        assertEquals("请输入问题！", latestToast());

        click(R.id.question_rel);
        assertNotNull(app.followTo(QuestionAnsweringActivity.class, 3000));
        click(R.id.tv_add);
        // The question screen also refuses an empty question.
        assertEquals("请输入问题后提交", latestToast());
        type(R.id.edit, "请讲一下二次函数");
        click(R.id.tv_add);
        app.returnResult();

        click(R.id.tv_add);
        // Once text is given, the server is reached and refuses for lack of a coupon, so the wait
        // here is long; the count stays at 0.
        assertTrue(app.waitFor(() -> "您没有可用的预约卡".equals(latestToast()), 15000));
        assertEquals(0, user.coupons);
    }

    /** Signs in, opens the teacher's invitation (message type 123) and books the first slot. */
    private OrderQuestionActivity openBookingForm() throws Exception {
        signIn();
        click(R.id.right_click);
        MessageListActivity messages = app.followTo(MessageListActivity.class, 3000);
        assertNotNull(messages);
        ListView list = messages.findViewById(R.id.message_list);
        // The invitation is expected at row 1, so the wait is for the list to hold more than two
        // rows.
        assertTrue(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 5000));
        clickItem(list, 1);
        TeacherPersonInfoActivity teacher = app.followTo(TeacherPersonInfoActivity.class, 3000);
        assertNotNull(teacher);
        ListView slots = teacher.findViewById(R.id.lv_data);
        assertTrue(app.waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getCount() > 0, 5000));
        assertTrue(AppDriver.visibleTexts(teacher).contains("王建国"));
        // The slot's button sits inside the row view, so the first row is built from the adapter
        // and its button clicked directly, not the list item.
        slots.getAdapter().getView(0, null, slots).findViewById(R.id.btn).performClick();
        OrderQuestionActivity form = app.followTo(OrderQuestionActivity.class, 3000);
        assertNotNull(form);
        app.settle(500);
        return form;
    }

    private void clickItem(ListView list, int position) {
        Adapter adapter = list.getAdapter();
        // A fresh row is built from the adapter with no reused view, and performItemClick fires
        // the list's item listener with the adapter's id; settle(200) then lets posted work run.
        View row = adapter.getView(position, null, list);
        list.performItemClick(row, position, adapter.getItemId(position));
        app.settle(200);
    }

    /** Plays the system's gallery and crop screens: a picture is picked, then cropped into the file asked for. */
    static void pickAndCropAPicture(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // The first request must be a pick, answered OK with the written file's Uri; the activity
        // must then start a crop request.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(activity.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(PNG);
        }
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop request names its destination through EXTRA_OUTPUT; writing the bytes there
        // through the content resolver stands in for the crop screen, which then answers OK with
        // an empty intent.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(PNG);
        }
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }
}
