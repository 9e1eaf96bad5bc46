/*
 * Pairs overridePendingTransition calls for opening and closing a screen. Call startTransition
 * right after startActivity and finishTransition right after finish, passing the same mode, so the
 * close animation mirrors the open one.
 */
package app.graphics;

import android.app.Activity;

import com.lanvinor.mkdesign.R;

/**
 * Screen transitions: mode 2 slides the new screen up from the bottom and back down on finish
 * (login and register); any other mode slides in from the right and back out to the right.
 */
public class ActivityTransition {

    public static void startTransition(Activity activity, byte mode) {
        if (mode == 2) {
            // The 0 leaves the screen underneath without an animation.
            activity.overridePendingTransition(R.anim.push_up_in, 0);
        } else {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public static void finishTransition(Activity activity, byte mode) {
        if (mode == 2) {
            activity.overridePendingTransition(0, R.anim.push_down_out);
        } else {
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
