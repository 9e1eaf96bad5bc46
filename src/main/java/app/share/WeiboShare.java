/*
 * Holds one WeiboShareApi for an activity: share passes the text first and the image path second.
 * The activity must route returning intents through handleIntent so the API can finish the share.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.share.WeiboShareApi;

/**
 * Shares a text with an image to Weibo through the Weibo sharing service.
 */
public class WeiboShare {
	private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	private WeiboShareApi shareApi;

	public WeiboShare(Activity activity) {
		this.shareApi = new WeiboShareApi(activity, APP_KEY);
	}

	public void share(String imagePath, String text) {
		shareApi.share(text, imagePath);
	}

	public void handleIntent(Intent intent) {
		shareApi.handleIntent(intent);
	}
}
