package com.garlaria.question.question_student;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaria.question.question_student.ui.TvBarActivity;
import com.garlaria.question.question_student.ui.WebDisplayActivity;
import com.garlaria.question.question_student.v2ui.V2MainActivity;
import com.garlaria.question.question_student.v3ui.IntegrationActivity;
import com.garlaria.question.question_student.v3ui.MyNoticeActivity;
import com.garlaria.question.question_student.v3ui.WebViewNoticeActivity;
import com.garlaria.question.question_student.v3ui.notice.NoticesActivity;

import com.garlaria.question.question_student.ui.MessageListActivity;
import com.garlaria.question.question_student.ui.TeacherPersonInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** [Job: messages] Messages made by events: listed, opened, deleted. */
public class MessagesTest extends AppTest {

    private static final String INVITE = "王建国老师开放了预约答疑时段，欢迎预约";

    @Test
    public void aMessageThatAnEventMadeIsListedOpensItsScreenAndIsDeleted() throws Exception {
        backend.inviteToBook(registeredUser().id, 2001); // the teacher opens booking slots: a type 123 message
        V2MainActivity main = signIn();
        click(R.id.btn_1);
        runNewMessageService(); // started by the home tab's onResume
        assertEquals(View.VISIBLE, main.findViewById(R.id.right_red).getVisibility());
        click(R.id.right_click); // the bell
        MessageListActivity messages = app.followTo(MessageListActivity.class, 3000);
        assertNotNull(messages);
        ListView list = messages.findViewById(R.id.message_list);
        assertTrue(app.waitFor(() -> rowTexts(list).contains(INVITE), 3000));
        list.performItemClick(null, 0, 0); // the pull-to-refresh header is no message: a tap there reads no row

        runNewMessageService(); // the message is read now: the unread count falls to 0
        assertEquals(View.GONE, main.findViewById(R.id.right_red).getVisibility());

        clickRow(list, INVITE);
        TeacherPersonInfoActivity teacher = app.followTo(TeacherPersonInfoActivity.class, 3000);
        assertNotNull(teacher);
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(teacher).contains("王建国"), 3000));

        app.current = messages;
        click(R.id.ll_menu); // the 删除 that the row's swipe reveals
        assertTrue(app.waitFor(() -> !rowTexts(list).contains(INVITE), 3000));
        // gone on the server too: a fresh list no longer has it
        MessageListActivity again = app.start(MessageListActivity.class);
        app.settle(1000);
        assertFalse(rowTexts((ListView) again.findViewById(R.id.message_list)).contains(INVITE));
    }

    /** Runs GetNewMsgService once, as Android does for the home tab's startService. */
    private void runNewMessageService() {
        Robolectric.buildService(GetNewMsgService.class, new Intent()).create().startCommand(0, 1);
        app.settle(1000);
    }

    @Test
    public void noticesBannerAndPoints() throws Exception {
        backend.awardPoints(registeredUser().id, 300, "连续答疑奖励");
        V2MainActivity main = signIn();
        click(R.id.btn_1);

        // the important notice (HasNewsV2 / GetAp) → its web page
        click(R.id.img_notice);
        MyNoticeActivity notice = app.followTo(MyNoticeActivity.class, 3000);
        assertTrue(AppDriver.visibleTexts(notice).toString().contains("平台使用须知"));
        click(R.id.tv_3);
        assertNotNull(app.followTo(WebViewNoticeActivity.class, 3000));

        // the notice list → one notice
        app.current = main;
        click(R.id.lin_notice);
        NoticesActivity notices = app.followTo(NoticesActivity.class, 3000);
        ListView list = notices.findViewById(R.id.lv_notices);
        assertTrue(app.waitFor(() -> rowTexts(list).contains("期中复习指南"), 3000));
        clickRow(list, "期中复习指南");
        MyNoticeActivity one = app.followTo(MyNoticeActivity.class, 3000);
        assertTrue(AppDriver.visibleTexts(one).toString().contains("各科复习要点汇总"));

        // a banner → its page with its title
        app.current = main;
        assertTrue(clickFirstClickableImage(main.findViewById(R.id.banner)));
        WebDisplayActivity web = app.followTo(WebDisplayActivity.class, 3000);
        assertNotNull(web);
        assertTrue(((TextView) web.findViewById(R.id.name)).getText().length() > 0);

        // me tab: the level label follows the points; 我的积分 → history and the rules page
        app.current = main;
        click(R.id.btn_4);
        GridView grid = main.findViewById(R.id.mgv_square_data);
        assertTrue(app.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 5000));
        assertTrue(AppDriver.visibleTexts(main).contains("青钱学士"));
        clickRow(grid, "我的积分");
        IntegrationActivity points = app.followTo(IntegrationActivity.class, 3000);
        assertTrue(app.waitFor(() -> "300".equals(((TextView) points.findViewById(R.id.tv_integration)).getText().toString()), 3000));
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(points).containsAll(java.util.List.of("连续答疑奖励", "+300")), 3000));
        click(R.id.tv_describle);
        assertNotNull(app.followTo(TvBarActivity.class, 3000));
    }

    /** Taps the banner's picture (the first image with a click handler). */
    private boolean clickFirstClickableImage(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners() && view.getVisibility() == View.VISIBLE) {
            view.performClick();
            app.settle(200);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickFirstClickableImage(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }
}
