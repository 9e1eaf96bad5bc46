/*
 * Wraps one QQShare object, bound to the application context, for the given activity. share packs
 * type, title, link, summary and image URL into a Bundle under the keys the QQ service reads. The
 * activity must forward onActivityResult so the share outcome reaches qqShare.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

/**
 * Shares a link with title, summary and image to QQ through the QQ sharing service.
 */
public class QqShare {
	private static final String APP_ID = "YOUR_QQ_APP_ID";
	private Activity activity;
	private QQShare qqShare;

	public QqShare(Activity activity) {
		this.activity = activity;
		this.qqShare = new QQShare(activity.getApplicationContext(), APP_ID);
	}

	public void share(int type, String title, String targetUrl, String summary, String imageUrl) {
		Bundle params = new Bundle();
		params.putInt("type", type);
		params.putString("title", title);
		params.putString("targetUrl", targetUrl);
		params.putString("summary", summary);
		params.putString("imageUrl", imageUrl);
		qqShare.shareToQQ(activity, params);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		qqShare.onActivityResultData(requestCode, resultCode, data);
	}
}
