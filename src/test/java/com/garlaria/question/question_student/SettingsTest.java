/*
 * Exercises the me tab's grid and the settings screen: feedback and sign-out, the about screen,
 * the update check, sharing, the tutorial page, and the home tab scanner. openMeItem is the shared
 * path: it makes the main screen current, opens the me tab, waits for the grid to fill, and
 * follows the row with the given text to the expected screen. Dialog texts are read by walking the
 * latest dialog's view tree.
 */
package com.garlaria.question.question_student;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.GridView;

import com.garlaria.question.question_student.ui.AboutUsActivity;
import com.garlaria.question.question_student.ui.GuidanceActivity;
import com.garlaria.question.question_student.ui.LoginActivity;
import com.garlaria.question.question_student.ui.SuggesstionActivity;
import com.garlaria.question.question_student.ui.WebDisplayActivity;
import com.garlaria.question.question_student.util.qr_codescan.MipcaActivityCapture;
import com.garlaria.question.question_student.v2ui.ShareActivity;
import com.garlaria.question.question_student.v3ui.VideoWebViewActivity;
import com.garlaria.question.question_student.v2ui.V2MainActivity;
import com.garlaria.question.question_student.v2ui.V2SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** [Job: settings] Settings, feedback, about and sign out. */
public class SettingsTest extends AppTest {

    private V2SettingActivity openSettings(V2MainActivity main) throws Exception {
        return openMeItem(main, "设置", V2SettingActivity.class);
    }

    /**
     * Generic, so callers get the exact screen type back. It fails the test if the grid never
     * fills or the expected screen is not reached.
     */
    private <T extends Activity> T openMeItem(V2MainActivity main, String item, Class<T> cls) throws Exception {
        app.current = main;
        click(R.id.btn_4);
        GridView grid = main.findViewById(R.id.mgv_square_data);
        assertTrue(app.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 5000));
        clickRow(grid, item);
        T screen = app.followTo(cls, 3000);
        assertNotNull(screen);
        return screen;
    }

    @Test
    public void feedbackIsSentAndSignOutLandsOnSignInAndStaysThere() throws Exception {
        User user = registeredUser();
        V2SettingActivity settings = openSettings(signIn());

        click(R.id.rel_help);
        assertNotNull(app.followTo(SuggesstionActivity.class, 3000));
        click(R.id.btn_submit);
        // An empty submission is refused with a toast before any text is stored.
        assertEquals("请输入您的意见或建议！", latestToast());
        type(R.id.edt_info, "希望增加更多物理题");
        click(R.id.btn_submit);
        assertTrue(app.waitFor(() -> "提交成功，感谢您的反馈！".equals(latestToast()), 5000));
        assertEquals(1, user.opinions.size());
        // Only the prefix is checked, so the stored opinion may carry more text after what was
        // typed.
        assertTrue(user.opinions.get(0).startsWith("希望增加更多物理题"));

        // The feedback screen is current, and the sign-out button is on the settings screen opened
        // earlier.
        app.current = settings;
        click(R.id.button); // 退出登录
        assertNotNull(app.followTo(LoginActivity.class, 5000));

        // a new start does not sign in by itself
        app.launch();
        Activity next = app.follow(5000);
        // After relaunch, the first screen may be either guidance or sign-in; the assertion
        // message prints the screen actually reached.
        assertTrue(String.valueOf(next), next instanceof GuidanceActivity || next instanceof LoginActivity);
        app.settle(1000);
        // Settling first gives any automatic sign-in time to act, yet the main screen must still
        // not be reached.
        assertTrue(!(app.follow(1000) instanceof V2MainActivity));
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() throws Exception {
        registeredUser();
        openSettings(signIn());
        click(R.id.rel_about_us);
        AboutUsActivity about = app.followTo(AboutUsActivity.class, 3000);
        assertNotNull(about);
        String texts = AppDriver.visibleTexts(about).toString();
        assertTrue(texts, texts.contains("1.0") && texts.contains(about.getString(R.string.app_name)));
    }

    @Test
    public void updateCheckShareTutorialAndScan() throws Exception {
        registeredUser();
        V2MainActivity main = signIn();

        openSettings(main);
        click(R.id.rel_check_update);
        // The update check answers with a dialog, so its texts are read only once a dialog exists.
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && dialogTexts().contains("没有最新版本可以下载。"), 5000));

        // 分享好友: the app's text through Android's share chooser (a device with a sharing app)
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new android.content.pm.ActivityInfo();
        sharer.activityInfo.packageName = "com.example.share";
        sharer.activityInfo.name = "ShareTarget";
        // Registers a resolver entry for ACTION_SEND with text/plain, so the share intent has a
        // target.
        shadowOf(app.app().getPackageManager()).addResolveInfoForIntent(send, sharer);
        openMeItem(main, "分享好友", ShareActivity.class);
        click(R.id.btn_share);
        Intent chooser = app.nextStarted();
        // The share button starts a chooser whose EXTRA_INTENT carries text that must include the
        // app name.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(app.app().getString(R.string.app_name)));

        // 操作教程: the page it loads is served
        VideoWebViewActivity tutorial = openMeItem(main, "操作教程", VideoWebViewActivity.class);
        // The tutorial address travels in the context extra and is actually fetched, so the page
        // must be served while the test runs.
        try (java.io.InputStream page = new java.net.URL(tutorial.getIntent().getStringExtra("context")).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<h1>操作教程</h1>"));
        }

        // home tab scan: what the scanner reads (a web address) opens in the web screen
        app.current = main;
        click(R.id.btn_1);
        click(R.id.img_cat);
        assertNotNull(app.followTo(MipcaActivityCapture.class, 3000));
        // The scan result is typed into the scanner screen's code field instead of being read by a
        // camera.
        type(R.id.edt_code, "http://course.example/live/501");
        click(R.id.btn_sure);
        WebDisplayActivity web = app.followTo(WebDisplayActivity.class, 3000);
        assertEquals("http://course.example/live/501", web.getIntent().getStringExtra("context"));
    }

    private static String dialogTexts() {
        // Joins the text of every TextView in the latest dialog, each followed by a bar; for
        // example, texts A and B give A|B|.
        StringBuilder out = new StringBuilder();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(android.view.View view, StringBuilder out) {
        // Buttons and other TextView subclasses count too, and a ViewGroup's children are visited
        // in order, depth first.
        if (view instanceof android.widget.TextView) out.append(((android.widget.TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }
}
