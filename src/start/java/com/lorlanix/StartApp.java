/*
 * Walks the app from its launcher screen through each activity it opens in turn. At each step it
 * prints the activity and draws it to a PNG named by its place in the walk. It then waits for the
 * next start request. The walk ends when no request comes or the request names no component.
 */
package com.lorlanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lorlanix.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.backend.BackendServer;

/**
 * The start: runs the launcher under Robolectric with the app's own AppController and the backend
 * stand-in, follows the activities it starts, prints each and saves a screenshot of each under
 * target/screens/. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer.start();
        // setup() drives the splash through create, start, resume and visible before the first
        // screenshot is taken.
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int screen = 1; current != null; screen++) {
            System.out.println("Reached " + current.getClass().getName());
            shot(current, screen + "-" + current.getClass().getSimpleName());
            Intent next = null;
            // Polls for up to five seconds, idling the main looper on each pass so posted work and
            // delivered replies run; the 20 ms sleep gives background work real time to finish.
            for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(current).getNextStartedActivity();
            }
            // An intent without an explicit component cannot be mapped to a class, so it ends the
            // walk; otherwise the next activity is built with that intent so its extras reach it.
            current = next == null || next.getComponent() == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A fixed 1080×1920 measure and layout make the view tree match the bitmap it is drawn
        // into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
