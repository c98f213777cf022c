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
}
