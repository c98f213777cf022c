package com.garlaria.question.question_student;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as Android would under Robolectric: starts the launcher activity, follows the
 * activities that the app starts, and lets the main looper and the network threads run.
 */
public class AppDriver {

    public final Backend backend;
    public Activity current;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private final List<ShadowActivity.PermissionsRequest> handled = new ArrayList<>();

    public AppDriver(Backend backend) {
        this.backend = backend;
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the LAUNCHER activity of the manifest, as Android does. */
    public Activity launch() throws ClassNotFoundException {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /** Starts the activity that an intent names, and makes it the current one. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        current = controller.get();
        settle(300);
        return (T) current;
    }

    public <T extends Activity> T start(Class<T> cls) throws ClassNotFoundException {
        return start(new Intent(app(), cls));
    }

    /** The next intent that any started activity, or the application, asked to start; null if none. */
    public Intent nextStarted() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        for (int i = started.size() - 1; intent == null && i >= 0; i--) {
            intent = shadowOf(started.get(i).get()).getNextStartedActivity();
        }
        return intent;
    }

    /** Follows the next started activity (waiting for it up to ms); returns it, or null. */
    public Activity follow(long ms) throws ClassNotFoundException {
        long end = System.currentTimeMillis() + ms;
        Intent intent;
        while ((intent = nextStarted()) == null && System.currentTimeMillis() < end) {
            settle(50);
        }
        if (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            grantRequestedPermissions();
            return follow(ms);
        }
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        return start(intent);
    }

    /** The user allows what the permission dialog asks, as a person starting the app would. */
    private void grantRequestedPermissions() {
        for (ActivityController<? extends Activity> controller : started) {
            Activity activity = controller.get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null || handled.contains(request)) {
                continue;
            }
            handled.add(request);
            shadowOf(app()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        settle(100);
    }

    /**
     * The current activity has finished with a result (setResult + finish): hands the result to the activity
     * below it, as Android does (onActivityResult with the request code it started it with); that one becomes current.
     */
    public Activity returnResult() {
        Activity child = current;
        Activity parent = null;
        for (int i = started.size() - 1; i >= 0 && parent == null; i--) {
            Activity a = started.get(i).get();
            if (a != child && !a.isFinishing()) parent = a;
        }
        ShadowActivity shadow = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        current = parent;
        settle(200);
        return parent;
    }

    /** Another screen covered the activity and has gone: it stops, then restarts and resumes, as Android does. */
    public void comeBack(Activity activity) {
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().resume();
            }
        }
        current = activity;
        settle(200);
    }

    /** Follows started activities until one of the given class shows. */
    public <T extends Activity> T followTo(Class<T> cls, long ms) throws ClassNotFoundException {
        long end = System.currentTimeMillis() + ms;
        while (!cls.isInstance(current) && System.currentTimeMillis() < end) {
            follow(Math.max(1, end - System.currentTimeMillis()));
        }
        return cls.isInstance(current) ? cls.cast(current) : null;
    }

    /** Destroys every activity started so far, newest first, as Android does when the task goes (clears static "busy" state). */
    public void destroyAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = started.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        settle(50);
    }

    /** Runs the main looper for about ms milliseconds, letting background threads post to it. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds or ms pass; returns the condition. */
    public boolean waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(20);
        }
        return condition.getAsBoolean();
    }

    /**
     * Runs the services that the app asked to start since the last call (create + onStartCommand),
     * as Android would; Robolectric only records them. Returns how many ran.
     */
    @SuppressWarnings("unchecked")
    public int runStartedServices() throws ClassNotFoundException {
        int ran = 0;
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            Class<? extends android.app.Service> cls =
                    (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, ++ran);
        }
        settle(50);
        return ran;
    }

    /** The texts of the visible text views of an activity, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
