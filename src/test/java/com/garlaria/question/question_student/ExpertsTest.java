/*
 * Drives an expert appointment end to end: the me tab's 师者解惑 entry, the expert list, a teacher's
 * themes, and the question-and-picture step, followed by backend confirmation, a payment attempt
 * and cancelling from the progress screen. The backend user's money and appointmentIds, together
 * with confirmAppointment, tie the screens to server state. Money stays at 500 because nothing is
 * charged at booking. pickPicture fakes the phone's media store with a provider whose every query
 * returns one file path, so the album lists exactly that photo. clickItem and clickItemWithText
 * click rows built fresh from the adapter; the second matches a row by any text that collectTexts
 * finds in it.
 */
package com.garlaria.question.question_student;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garlaria.question.question_student.teachers.ChooseTimeGiveMoneyActivity;

import com.garlaria.question.question_student.teachers.ChooseThemeActivity;
import com.garlaria.question.question_student.teachers.MyTeacherActivity;
import com.garlaria.question.question_student.teachers.TeacherAnsQuestionActivity;
import com.garlaria.question.question_student.teachers.YouTProgressTwoActivity;
import com.garlaria.question.question_student.teachers.YouTeacherActivity;
import com.garlaria.question.question_student.teachers.YouTeacherDetailActivity;
import com.garlaria.question.question_student.ui.HalfActivity;
import com.garlaria.question.question_student.util.picture.TestPicActivity;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import backend.User;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** [Job: experts] Expert question appointments (师者解惑). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpertsTest extends AppTest {

    @Test
    public void bookAThemeWithAQuestionAndAPicturePayWhenConfirmedThenCancel() throws Exception {
        User user = registeredUser();
        // Set before sign-in and checked again after booking, to show that booking itself charges
        // nothing.
        user.money = 500;
        signIn();
        click(R.id.btn_4);
        AdapterView<?> grid = app.current.findViewById(R.id.mgv_square_data);
        assertTrue(app.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 5000));
        // The grid entry is found by a row's texts rather than by a position.
        clickItemWithText(grid, "师者解惑");
        assertNotNull(app.followTo(TeacherAnsQuestionActivity.class, 3000));

        click(R.id.img_get_teacher);
        YouTeacherActivity experts = app.followTo(YouTeacherActivity.class, 3000);
        assertNotNull(experts);
        AdapterView<?> list = experts.findViewById(R.id.lrcl_data);
        assertTrue(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000));
        // A recommended card opens its own teacher, not the one at its place in the list below.
        View card = findShowing(experts.getWindow().getDecorView(), R.id.tv_recomd_title, "错题本的正确用法");
        while (card.getId() != R.id.lin_back) card = (View) card.getParent();
        // Walking up from the recommended title to its lin_back ancestor reaches the clickable
        // card.
        card.performClick();
        // The card's started intent must carry the card's own userid, 3002; it is read with
        // nextStarted rather than followed.
        assertEquals(3002, app.nextStarted().getIntExtra("userid", 0));
        // The first list row then opens the teacher used for the rest of the test.
        clickItem(list, 0);
        YouTeacherDetailActivity detail = app.followTo(YouTeacherDetailActivity.class, 3000);
        assertNotNull(detail);
        app.settle(500);

        click(R.id.lin_get);
        ChooseThemeActivity themes = app.followTo(ChooseThemeActivity.class, 3000);
        assertNotNull(themes);
        AdapterView<?> themeList = themes.findViewById(R.id.iv_half_screenlist);
        clickItem(themeList, 0);
        // After the first theme is chosen, a price text of the form ￥…/次 must show.
        assertTrue(AppDriver.visibleTexts(themes).stream().anyMatch(t -> t.startsWith("￥") && t.endsWith("/次")));
        click(R.id.btn_get_t);
        YouTProgressTwoActivity progress = app.followTo(YouTProgressTwoActivity.class, 3000);
        assertNotNull(progress);
        app.settle(300);

        click(R.id.btn_step_one_commit);
        // An empty question is refused before any picture is picked.
        assertEquals("请输入您的问题！", latestToast());
        type(R.id.edt_step_one, "想请老师讲讲文言文虚词的用法");
        pickPicture(progress);
        click(R.id.btn_step_one_commit);
        MyTeacherActivity mine = app.followTo(MyTeacherActivity.class, 10000);
        assertNotNull(mine);
        assertTrue(AppDriver.visibleTexts(mine).contains("我约的老师"));
        // The first appointment id of this user on the backend is kept so it can be confirmed
        // later.
        int id = backend.appointmentIds(user.id).get(0);
        assertTrue(app.waitFor(() -> isShowing(R.id.tv_title, "中考志愿怎么填"), 5000));
        // The new appointment shows under 我约的老师 in the pending state, and no money has moved.
        assertTrue(isShowing(R.id.tv_type, "预约中"));
        assertEquals(500.0, user.money, 0);

        // The expert confirms: the appointment waits for payment in the same list, and the pay step answers unpaid.
        backend.confirmAppointment(id);
        ((LRecyclerView) mine.findViewById(R.id.lcy_data01)).setRefreshing(true);
        // setRefreshing(true) reloads the list, after which the row must show the confirmed state
        // with a pay button.
        assertTrue(app.waitFor(() -> isShowing(R.id.tv_type, "教师已确认预约"), 5000));
        clickShowing(R.id.btn_pay, "立即付款");
        assertNotNull(app.followTo(ChooseTimeGiveMoneyActivity.class, 3000));
        ((CheckBox) app.current.findViewById(R.id.cb_alipay)).setChecked(true);
        click(R.id.btn_pay);
        // With Alipay checked, pressing pay must end in the failure toast, so the appointment
        // stays unpaid.
        assertTrue(app.waitFor(() -> "支付失败".equals(latestToast()), 5000));

        // The row shows the appointment's progress with its picture; it is cancelled there.
        app.current = mine;
        // From the title text, the walk goes up to the RecyclerView's direct child, the row
        // itself, whose click opens the progress screen.
        View title = findShowing(mine.getWindow().getDecorView(), R.id.tv_title, "中考志愿怎么填");
        while (!(title.getParent() instanceof RecyclerView)) title = (View) title.getParent();
        title.performClick();
        YouTProgressTwoActivity shown = app.followTo(YouTProgressTwoActivity.class, 3000);
        assertNotNull(shown);
        // The progress screen must read 待付款 (unpaid), repeat the question text and list one
        // picture in step two.
        assertTrue(app.waitFor(() -> "待付款".equals(((TextView) shown.findViewById(R.id.tv_two_status)).getText().toString()), 5000));
        assertTrue(AppDriver.visibleTexts(shown).contains("想请老师讲讲文言文虚词的用法"));
        assertEquals(1, ((RecyclerView) shown.findViewById(R.id.rcl_step_two)).getAdapter().getItemCount());
        // Cancelling must succeed in this unpaid state.
        click(R.id.btn_three_step_cancle);
        assertTrue(app.waitFor(() -> "取消成功".equals(latestToast()), 5000));
    }

    /** The picture grid's add button → 相册 → the phone's album (one photo) → 完成; the screen comes back and shows it. */
    private void pickPicture(YouTProgressTwoActivity progress) throws Exception {
        // A real 40×30 PNG is written so that the album can load it as an image.
        File photo = new File(app.app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A cursor with only the DATA column, holding the photo's path as its one row.
        MatrixCursor album = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        album.addRow(new Object[]{photo.getPath()});
        // The provider is registered under the media store's authority and answers every query
        // with the same cursor, whatever the query.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return album; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // Granted up front so that no permission request stops the album flow.
        shadowOf(app.app()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // Position 0 of the picture grid is its add button.
        clickItem(progress.findViewById(R.id.gv_step_one_choose_pic), 0);
        HalfActivity half = app.followTo(HalfActivity.class, 3000);
        // Row 1 of the half-screen list is 相册; returnResult hands that choice back so the album
        // screen starts.
        clickItem(half.findViewById(R.id.iv_half_screenlist), 1);
        app.returnResult();
        TestPicActivity pictures = app.followTo(TestPicActivity.class, 3000);
        clickItem(pictures.findViewById(R.id.gv_pic), 0);
        click(R.id.btn_finish);
        // After 完成, comeBack makes the progress screen current again; the grid must then count 2
        // items, the photo and the add button.
        app.comeBack(progress);
        assertTrue(app.waitFor(() -> ((AdapterView<?>) progress.findViewById(R.id.gv_step_one_choose_pic)).getAdapter().getCount() == 2, 5000));
    }

    private void clickItem(AdapterView<?> list, int position) {
        // A fresh row is built with no reused view and clicked with the adapter's id, and then
        // posted work is given 200 ms.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        app.settle(200);
    }

    private void clickItemWithText(AdapterView<?> list, String text) {
        // Each row is built and its texts collected; the first row holding exactly this text is
        // clicked, and if no row matches, an AssertionError is thrown.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            collectTexts(row, texts);
            if (texts.contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                app.settle(200);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static void collectTexts(View view, List<String> texts) {
        // Depth-first, so texts are added in view-tree order; buttons count too, because they
        // extend TextView.
        if (view instanceof android.widget.TextView) texts.add(((android.widget.TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
