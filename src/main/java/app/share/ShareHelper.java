/*
 * Sends share requests from one Activity to per-service sharer objects (QqShare, WeChatSharer,
 * WeiboShare). Each sharer is created on first use and kept in a field until release() clears it.
 * It also opens the system text-share chooser and an SMS composer. The host activity must forward
 * onNewIntent and onActivityResult so the Weibo and QQ sharers receive their callbacks.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.base.EventHandler;

import java.lang.ref.WeakReference;

public class ShareHelper {	
	private String sendActionName = "SMS_SEND_ACTIOIN";
	private String deliveredActionName = "SMS_DELIVERED_ACTION"; 
	private Activity activity;
	
	public ShareHelper (Activity activity) {
		this.activity = activity;
	}
	
	//分享到QQ
	public void shareToQq(String title, String summary, String imgUrl, String targetUrl) {
		if (qqSharer == null) {
			qqSharer = new QqShare(activity);
		}
		qqSharer.share(0, title, targetUrl, summary, imgUrl);
	}
	
	//分享到微信
	public void shareToWeChat(int scene, String title, String summary, String imgUrl, String targetUrl) {
		if (wechatSharer == null) {
			wechatSharer = new WeChatSharer(activity);
		}
		//从本地取出图片
		wechatSharer.shareWebpage(scene, title, targetUrl, summary, BitmapFactory.decodeFile(imgUrl));
	}
	
	//分享到微博
	public void shareToWeibo(String text, String imagePath) {
		if(weiboSharer == null){
			weiboSharer = new WeiboShare(activity);
		}
		weiboSharer.share(imagePath, text);
	}
	
	
	private WeakReference<Bitmap> thumbnailRef;
	private WeiboShare weiboSharer;
	private QqShare qqSharer;
	private WeChatSharer wechatSharer;
	
	/**
	 * Recycles the bitmap held by thumbnailRef if it is still reachable, then drops all three
	 * sharers so the next share call builds new ones.
	 */
	public void release() {
		if (thumbnailRef != null) {
			if (thumbnailRef.get() != null) {
				thumbnailRef.get().recycle();
			}
			thumbnailRef.clear();
		}
		weiboSharer = null;
		qqSharer = null;
		wechatSharer = null;
	}
	
	public void shareChooser(Activity context,  String title,
            String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		// The broadcast goes out before the chooser starts, so it does not depend on which target
		// the user picks.
		context.sendBroadcast(new Intent(EventHandler.SHARE_WEIXIN_SUCCESS_ACTION));
		context.startActivity(Intent.createChooser(intent, context.getTitle()));
		
		
	}
	
	public void sendSms(Activity context, String body,String addr){
		Uri uri=Uri.parse("smsto:");		 
	    Intent it=new Intent(Intent.ACTION_VIEW, uri);		 
	    it.setType("plain/text");	    	
		it.putExtra("sms_body", body);       
		it.setType("vnd.android-dir/mms-sms");	    
		context.sendBroadcast(new Intent(EventHandler.SHARE_WEIXIN_SUCCESS_ACTION));
	    context.startActivity(it);
	}
	
    public void onNewIntent (Intent intent) {
    	// Intents reach the Weibo sharer only after shareToWeibo has created it.
    	if (weiboSharer != null) {
    		weiboSharer.handleIntent(intent);
    	}
    }

	/**
	 * Creates the QQ sharer when it is absent, so results are still handed to a QqShare even if
	 * shareToQq was never called on this helper.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (qqSharer == null) {
			qqSharer = new QqShare(activity);
		}
		
        qqSharer.onActivityResult(requestCode, resultCode, data);
	}
}
