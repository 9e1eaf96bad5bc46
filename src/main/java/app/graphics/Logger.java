/*
 * Writes debug-level logcat entries under one tag.
 */
package app.graphics;

import android.util.Log;

/**
 * Debug log of the app, under one tag.
 */
public class Logger {

    private static final String TAG = "mkdesign";

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String name, Object value) {
        Log.d(TAG, name + ": " + value);
    }
}
