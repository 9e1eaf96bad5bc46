/*
 * Posts a webpage link with a title, description and thumbnail through the WeChat SDK. The
 * constructor creates and registers the API object. If the activity implements IWXAPIEventHandler,
 * the constructor also passes the activity's launch intent to the SDK. shareWebpage checks in turn
 * that WeChat is installed, that it supports the API, and, for the timeline scene only, that its
 * supported API level reaches TIMELINE_SUPPORTED_VERSION. Any failed check shows a toast and
 * nothing is sent.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lanvinor.mkdesign.R;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

public class WeChatSharer {
	// 用于和微信通讯的api
	private IWXAPI api;
	private Context context;
	
	public WeChatSharer (Activity context) {
		this.context = context;
		this.api = WXAPIFactory.createWXAPI(context,
				"YOUR_WECHAT_APP_ID", true);

		this.api.registerApp("YOUR_WECHAT_APP_ID");
        // Passing the launch intent here lets an activity that was opened by WeChat get its
        // response delivered to its own handler methods.
        if(context instanceof IWXAPIEventHandler) this.api.handleIntent(context.getIntent(),(IWXAPIEventHandler)context);
	}
	
	public void shareWebpage(int scene, String title, String url, String description,
			Bitmap bitmap) {
		if (api.isWXAppInstalled()) {
			api.registerApp("YOUR_WECHAT_APP_ID");
		} else {
			ToastHelper.show(context, R.string.wxsdk_demo_not_support_api_hint);
			return;
		}
		

			if (api.isWXAppSupportAPI()) {
				// send url to weixin
				if (scene == SendMessageToWX.Req.WXSceneTimeline) {
					int wxSdkVersion = api.getWXAppSupportAPI();
					// Only timeline posts are gated by this level; session and other scenes go
					// straight to sendWebpage.
					if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) { 
												
						sendWebpage(scene, bitmap, title, description, url);
					} else {
						ToastHelper.show(context, R.string.pyqsdk_demo_not_support_api_hint);
					}
				} else {
					sendWebpage(scene, bitmap, title, description, url);
				}

			} else {
				ToastHelper.show(context, R.string.wxsdk_demo_not_support_api_hint);
			}
		
	}
	
	

    /**
     * @param scene WXSceneSession/WXSceneTimeline/WXSceneFavorite
     */
    private boolean sendWebpage(int scene, Bitmap bitmap, String title, String description,
            String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        // With an empty or null url, webpageUrl is left unset and the message is still sent.
        if (!TextUtils.isEmpty(url))
        	webpage.webpageUrl = url;
		
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        message.setThumbImage(bitmap);       
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the current time in milliseconds, so two requests built within the
        // same millisecond get the same value.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        // The boolean from sendReq is returned, but shareWebpage does not read it.
        return api.sendReq(req);
    }

	
	// 支持微信朋友圈
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	/**
	 * 注销微信。
	 */
	public void unregister() {
    	// Cancels the registration made in the constructor. The api is not recreated afterwards,
    	// so share calls after this would need a new WeChatSharer.
    	api.unregisterApp();
	}
}
