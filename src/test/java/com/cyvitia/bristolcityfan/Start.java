/*
 * Starts the replacement server, boots the launcher activity, lets the main looper run for a
 * while, then lays the window out at a fixed 480 by 800 size. It prints the visible texts and
 * writes the drawn picture. The server is stopped in a finally block, and Parse is reset after the
 * test.
 */
package com.cyvitia.bristolcityfan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseReset;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import server.Server;

/**
 * The README's start: the host boots the app from its manifest with the replacement server
 * running, launches the launcher activity and lets it settle; the screen's texts are printed and
 * its picture written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @After
    public void resetParse() {
        ParseReset.reset();
    }

    @Test
    public void start() throws Exception {
        // Port 8765 has to match the one the app's settings name. A busy port fails the test here,
        // because unlike AppTest there is no retry.
        Server server = Server.start(8765);
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().visible().get();
            // 100 rounds, each an idle plus 20 ms of sleep, give background threads about two
            // seconds to post results. Each idle runs whatever they posted.
            for (int i = 0; i < 100; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View root = activity.getWindow().getDecorView();
            // Exact specs make the layout match the 480 by 800 bitmap, so the printed texts and
            // the picture show the same screen.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            System.out.println("Screen of " + activity.getClass().getName() + ":");
            printTexts(root);
            Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // The target directory must already exist; otherwise the stream fails to open and the
            // test fails after printing.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/start.png");
        } finally {
            // Always stopping the server frees the port for the next run, even when a step above
            // threw.
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // only what lies on the screen: pages of a pager beside the current one are left out
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            // An unseen view returns before its children, so its whole subtree is skipped.
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited depth-first in child order, so texts print in view-tree order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
