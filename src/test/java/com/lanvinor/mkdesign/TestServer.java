/*
 * Starts one ReplacementServer for the whole JVM on the first get() call. It sets system
 * properties so that the app's base URL and plain-HTTP proxy lead to that server. get() must
 * therefore run before the app's config is read, which is why each test's setUp calls it. The
 * other helpers work on Robolectric's main looper and started-activity queue: waiting for a
 * condition, following the newest start request, collecting visible texts, and making one endpoint
 * answer empty once.
 */
package com.lanvinor.mkdesign;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/** Test support: one replacement server per test JVM, pointed at before AppConfig loads; looper and screen helpers. */
public final class TestServer {

    /**
     * Static, so every test class in the JVM shares one port and one set of data; the synchronized
     * get() starts it only once.
     */
    private static ReplacementServer server;

    public static synchronized ReplacementServer get() {
        if (server == null) {
            try {
                server = new ReplacementServer(0).start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("mkdesign.baseUrl", server.baseUrl);
            // The bundled config names its images at the app's default server (http://api.example/): the image
            // loader's plain HTTP goes through this server as a proxy, so those names reach it too (127.* goes direct).
            System.setProperty("http.proxyHost", "127.0.0.1");
            // The port is taken from baseUrl: the regex drops everything up to the last colon and
            // any trailing slash, so a base URL ending ":45123/" gives "45123".
            System.setProperty("http.proxyPort", server.baseUrl.replaceAll("^.*:|/$", ""));
        }
        return server;
    }

    /** The endpoint's next answer is an empty body (it parses to nothing); the answers after it are the usual. */
    @SuppressWarnings("unchecked")
    public static void emptyAnswerOnce(String path) throws Exception {
        // The private endpoints map is read by reflection to keep the path's usual handler; a
        // renamed field throws NoSuchFieldException.
        java.lang.reflect.Field endpoints = ReplacementServer.class.getDeclaredField("endpoints");
        endpoints.setAccessible(true);
        ReplacementServer.Endpoint usual = ((java.util.Map<String, ReplacementServer.Endpoint>) endpoints.get(get())).get(path);
        get().on(path, form -> {
            get().on(path, usual);
            return new ReplacementServer.Page("");
        });
    }

    /** Idles the main looper until the condition holds (answers arrive on worker threads), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time. Each round runs posted callbacks,
        // checks the condition, then sleeps 20 ms so worker threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the app asked for last, as the system would. */
    public static Activity followNextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the newest
        // The rest of the queue is drained so that a later getNextStartedActivity won't return
        // these older requests.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // older requests are covered by the newest one
        }
        try {
            // If nothing was started, intent is null and getComponent throws a
            // NullPointerException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible text views under the view. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        // An INVISIBLE or GONE view hides its whole subtree; texts are collected depth-first, and
        // empty ones are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
