/*
 * Finds the launcher activity through the package manager, drives it through its lifecycle under
 * Robolectric, lets queued work settle, then renders the window's decor view into a bitmap. Native
 * graphics mode is what makes that drawing produce real pixels.
 */
package com.quanetor.CouplePhotoSuit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import paramsserver.ParamsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (mvn test -Dtest=Start): the host's part only. It starts the params server stand-in,
 * which points AppConstants.serverUrl at itself, launches the manifest's MAIN/LAUNCHER activity in Robolectric and writes a picture of its screen
 * to target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        ParamsServer server = new ParamsServer(Collections.singletonMap("adLimit", "5"));
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent is null when the manifest has no MAIN/LAUNCHER activity, and
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The pause gives other threads time to post their results; idle then runs everything
        // queued on the main looper so it shows in the picture.
        Thread.sleep(1000);
        shadowOf(activity.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The decor view must already be laid out: a zero width or height makes createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // Relative to the working directory, so the target folder must already exist there.
        File file = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen: " + file.getAbsolutePath());
        server.stop();
    }
}
