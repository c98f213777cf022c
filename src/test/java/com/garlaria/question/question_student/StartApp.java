package com.garlaria.question.question_student;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.Backend;

/**
 * The start command (see README): starts the replacement backend, then the app as Android does
 * (the manifest's Application, then its LAUNCHER activity), follows what start-up opens, prints the
 * screen that shows and its visible texts, and saves a PNG of it under target/. Its name keeps it
 * out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    private Backend backend;

    @Before
    public void startBackend() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver(backend);
        app.launch();
        while (app.follow(3000) != null) {
            // start-up goes on to the next screen
        }
        Activity shown = app.current;
        System.out.println("Showing: " + shown.getClass().getName());
        for (String text : AppDriver.visibleTexts(shown)) {
            System.out.println("  " + text);
        }
        File png = AppDriver.screenshot(shown, new File("target/screenshots/start.png"));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
