// Stand-in for the QQ Connect sharing service (no SDK, app id or QQ client here): a share is accepted and goes nowhere, and no result comes back.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class QQShare {

	public QQShare(Context context, String appId) {
	}

	/** Keys of params: type, title, targetUrl, summary, imageUrl. */
	public void shareToQQ(Activity activity, Bundle params) {
	}

	/** The stand-in answers without an activity result, so there is nothing to take. */
	public void onActivityResultData(int requestCode, int resultCode, Intent data) {
	}
}
