/*
 * Wraps Toast.makeText with the short duration, taking either a string resource id or a text.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts. A null or empty text (a missing server message) shows nothing.
 */
public class ToastHelper {

    /**
     * The resource form has no empty check and always shows a toast.
     */
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
