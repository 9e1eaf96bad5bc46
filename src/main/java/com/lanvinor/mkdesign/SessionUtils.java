/*
 * Ends the session by clearing the in-memory user before the exit broadcast goes out, so screens
 * that react to the broadcast no longer find a user.
 */
package com.lanvinor.mkdesign;

import android.content.Context;
import android.content.Intent;

import app.base.EventHandler;

import com.lanvinor.mkdesign.view.account.UserSession;

public class SessionUtils {

    /**
     * Drops the in-memory session and tells every open screen to finish (global_exit_app).
     */
    public static void clearAll(Context context) {
        UserSession.getInstance().clearSession();
        context.sendBroadcast(new Intent(EventHandler.EXIT_APP_ACTION));
    }
}
