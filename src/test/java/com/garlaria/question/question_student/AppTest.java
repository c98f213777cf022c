package com.garlaria.question.question_student;

import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.rts.RTSStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.User;

/** Base of the job tests: a fresh replacement backend and a driver for the app each test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class AppTest {

    protected static final String MOBILE = "13800000001";
    protected static final String PASSWORD = "abc12345";

    protected Backend backend;
    protected AppDriver app;

    @Before
    public void startBackend() {
        backend = Backend.start();
        app = new AppDriver(backend);
        RTSStandIn.reset();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** A registered user whose school profile is set up (Step 2), as after the register job. */
    protected User registeredUser() {
        User user = backend.register(MOBILE, PASSWORD);
        user.step = 2;
        return user;
    }

    /** Signs a registered user in from the launcher, as in StartAndSignInTest; returns the main screen. */
    protected com.garlaria.question.question_student.v2ui.V2MainActivity signIn() throws Exception {
        app.launch();
        app.followTo(com.garlaria.question.question_student.ui.GuidanceActivity.class, 5000);
        click(R.id.btn_login);
        app.followTo(com.garlaria.question.question_student.ui.LoginActivity.class, 5000);
        type(R.id.edit_user, MOBILE);
        type(R.id.edit_pwd, PASSWORD);
        click(R.id.btn_login);
        com.garlaria.question.question_student.v2ui.V2MainActivity main =
                app.followTo(com.garlaria.question.question_student.v2ui.V2MainActivity.class, 10000);
        if (main == null) throw new AssertionError("the main screen did not open");
        return main;
    }

    protected void type(int id, String text) {
        ((TextView) app.current.findViewById(id)).setText(text);
    }

    protected void click(int id) {
        View view = app.current.findViewById(id);
        view.performClick();
        app.settle(200);
    }

    protected String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of every row of a list (header and footer rows included), as its adapter makes them. */
    protected static java.util.List<String> rowTexts(android.widget.AdapterView<?> list) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        android.widget.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts.addAll(textsIn(adapter.getView(i, null, list)));
        }
        return texts;
    }

    /** Taps the row of a list that shows a text, as a person tapping it would. */
    protected void clickRow(android.widget.AdapterView<?> list, String text) {
        android.widget.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (textsIn(row).contains(text)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                app.settle(200);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static java.util.List<String> textsIn(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(textsIn(group.getChildAt(i)));
        }
        return texts;
    }

    /** Clicks the view with this id (e.g. a list row's container) whose views show the text. */
    protected void clickShowing(int id, String text) {
        View found = findShowing(app.current.getWindow().getDecorView(), id, text);
        if (found == null) throw new AssertionError("no view " + id + " shows " + text);
        found.performClick();
        app.settle(200);
    }

    /** Whether some view with this id shows the text (in itself or its children). */
    protected boolean isShowing(int id, String text) {
        return findShowing(app.current.getWindow().getDecorView(), id, text) != null;
    }

    protected static View findShowing(View view, int id, String text) {
        if (view.getId() == id && textsIn(view).contains(text)) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShowing(group.getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
