// The app's start here: Robolectric is its host. Run with `mvn test -Dtest=AppStart` (see README).
// It creates the manifest's Application and launcher activity, runs the main looper until the
// first-start setup has finished, and writes screenshots of the window under target/: the privacy
// notice of a first start, then the start screen after the notice is accepted.
package com.example.mytest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View progress = activity.findViewById(R.id.progressBar);
        long deadline = System.currentTimeMillis() + 120_000;
        while (progress.getVisibility() != View.GONE) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the first-start setup did not finish");
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Lets the pictures' fade and slide animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screenshot(activity, "target/start-notice.png");

        View accept = activity.findViewById(R.id.ButtonPolycy2);
        if (accept.isShown()) {
            accept.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        screenshot(activity, "target/start-screen.png");
        System.out.println("Screenshots written: target/start-notice.png, target/start-screen.png");
    }

    private static void screenshot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView().getRootView();
        // The host draws no frames, so the window's drawing time stays 0 and view animations would
        // be drawn at their first frame. A device draws at the current frame time. The first draw
        // ends the animations that are over; the second draws the views at rest.
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
