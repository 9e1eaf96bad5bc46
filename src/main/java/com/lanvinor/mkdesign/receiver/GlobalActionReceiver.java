/*
 * Forwards app-wide broadcasts to the screen this receiver was built with, but only if that screen
 * implements EventHandler. A caller builds the default filter with createActionFilter, passes it
 * or its own filter to register, and later calls unregister on the same object. Connectivity
 * changes arrive as a Boolean, and every other action passes along the serializable "attach"
 * extra, which may be null.
 */
package com.lanvinor.mkdesign.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import app.base.EventHandler;

public class GlobalActionReceiver extends BroadcastReceiver {

	/**
	 * Used both to register the receiver and as the event target, so it has to be the Activity
	 * that implements EventHandler for events to arrive.
	 */
	private Context context;

	public GlobalActionReceiver(Context context) {
		this.context = context;
	}

	public IntentFilter createActionFilter() {
		IntentFilter filter = new IntentFilter();
		// Connectivity is not part of this default set, so it arrives only if a caller's own
		// filter adds it.
		filter.addAction(EventHandler.EXIT_APP_ACTION);
		filter.addAction(EventHandler.ACCOUNT_EXIT_ACTION);
		filter.addAction(EventHandler.ACCOUNT_LOGIN_ACTION);
		filter.addAction(EventHandler.SHARE_WEIXIN_SUCCESS_ACTION);
		filter.addAction(EventHandler.WECHAT_PAY_SUCCESS_ACTION);
		return filter;
	}

	public void register(IntentFilter filter) {
		// The app's own broadcasts and the system's reach it; other apps' don't (API 33 and up).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, filter);
		}
	}

	public void unregister() {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// The screen that registered this receiver gets the event, whatever context the host passes in.
		if(intent != null && context instanceof EventHandler) {
			String action = intent.getAction();
			EventHandler handler = (EventHandler)context;
			if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				// EXTRA_NO_CONNECTIVITY defaults to false, so a missing extra reports connected
				// (true).
				handler.onGlobalEvent(action, !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
			} else {
				handler.onGlobalEvent(action, intent.getSerializableExtra("attach"));
			}
		}
	}
}
