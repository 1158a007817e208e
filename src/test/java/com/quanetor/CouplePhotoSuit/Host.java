/*
 * Base class for the Robolectric tests, whose runner subclasses inherit through @RunWith. It
 * offers static helpers to reach the application, grant storage, start activities through their
 * whole lifecycle, read started intents, click views, advance the main looper and detect requests
 * to end the process.
 */
package com.quanetor.CouplePhotoSuit;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.robolectric.Shadows.shadowOf;

/** What the host hands the app in every test: permissions, starts, the looper's time, exits. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start, resume and becoming visible before
        // returning it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the app last started, or null. */
    protected static Intent started() {
        // Each call removes the intent it returns from the recorded starts, so asking twice never
        // returns the same start.
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    protected static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs every task that becomes due,
        // such as delayed posts.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Idles the main looper until the condition holds, for work posted from other threads. */
    protected static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // At most 100 rounds of 50 ms, about five seconds. If the condition never holds, the
        // method returns quietly, so callers assert the condition afterwards.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Runs the action and tells whether it asked the process to exit (the exit is refused). */
    protected static boolean exits(Runnable action) {
        final AtomicBoolean asked = new AtomicBoolean();
        SecurityManager before = System.getSecurityManager();
        // The empty checkPermission allows everything else, while checkExit records the request
        // and throws, so System.exit does not end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                asked.set(true);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
        } catch (SecurityException refused) {
            // the exit that was asked for
        } finally {
            // Restores the previous manager in finally, even if the action throws something other
            // than the refusal.
            System.setSecurityManager(before);
        }
        return asked.get();
    }
}
