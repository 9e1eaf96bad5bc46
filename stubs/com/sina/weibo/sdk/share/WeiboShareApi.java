// Stand-in for the Sina Weibo sharing service (no SDK, app key or Weibo client here): a share is accepted and goes nowhere, and no response comes back.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

public class WeiboShareApi {

	public WeiboShareApi(Activity activity, String appKey) {
	}

	public void share(String text, String imagePath) {
	}

	/** The stand-in sends no response intent, so there is nothing to take. */
	public void handleIntent(Intent intent) {
	}
}
