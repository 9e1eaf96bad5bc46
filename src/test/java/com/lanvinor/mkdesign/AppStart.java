/*
 * Runs the app the way a real launch would, then reports on it instead of asserting anything.
 */
package com.lanvinor.mkdesign;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lanvinor.mkdesign.view.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (the host's part, not a test): starts the replacement server, launches the app from its launcher
 * under Robolectric, follows it to its first screen, prints what that screen shows and saves a picture of it.
 * -Dlaunch=first starts with fresh preferences; otherwise (later) the app has been launched once before.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestServer.get();
        String launch = System.getProperty("launch", "later");
        if (!"first".equals(launch)) {
            // A first launch, closed at once, so the launch that follows runs as a later one.
            launchOnce().finish();
        }
        Activity screen = launchOnce();
        for (int i = 0; i < 40; i++) { // the server's answers and the images arrive on worker threads
            // Forty rounds of 100 ms of looper time plus 50 ms of real sleep give 4 simulated
            // seconds and about 2 real seconds for worker threads to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        System.out.println("texts: " + TestServer.visibleTexts(root));
        // NATIVE graphics mode makes draw produce real pixels, into a bitmap the size of the decor
        // view.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        String file = "target/start-" + launch + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file);
    }

    private Activity launchOnce() {
        // Like AccountTest.startHome but without setting guideUsed, so the saved preferences
        // decide which first screen appears.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return TestServer.followNextStarted();
    }
}
