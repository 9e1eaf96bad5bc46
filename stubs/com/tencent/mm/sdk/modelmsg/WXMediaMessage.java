// Stand-in for the WeChat SDK's shared message (no WeChat client here).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public Bitmap thumbImage;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public void setThumbImage(Bitmap bitmap) {
		// The bitmap is only kept as it is, whereas the SDK compresses it into the message's
		// thumbData bytes.
		this.thumbImage = bitmap;
	}
}
