/*
 * Share sheet that sends a text and an image to one of several targets through ShareHelper.
 * initData picks the text from the "share_content" extra, where "mall" gives share_mall and
 * anything else share_msg, and reads the image path from "share_image_path". onClick sends each
 * button to a helper call with appName, the text, the image path and shareUrl. Results for request
 * codes 10103 or 765 set result 999 and close the screen, and a "share_weixin_success" event
 * closes it too.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;
import app.graphics.Logger;
import app.share.ShareHelper;
import com.lanvinor.mkdesign.R;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private String shareContent;
    private String shareText;
    private String imagePath;
    private static final String shareUrl = "http://share.example";
    private String appName;

    /**
     * The helper is created in initData, so onClick and onActivityResult depend on initData having
     * run.
     */
    private ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_weibo).setOnClickListener(this);
        findViewById(R.id.tv_weixin).setOnClickListener(this);
        findViewById(R.id.tv_pengyouquan).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);
        findViewById(R.id.tv_duanxin).setOnClickListener(this);
        findViewById(R.id.tv_youxiang).setOnClickListener(this);

        findViewById(R.id.iv_close_share).setOnClickListener(this);
    }

    @Override
    protected void initData() {

        shareHelper = new ShareHelper(this);
        appName = getString(R.string.app_name);

        shareContent = getIntent().getStringExtra("share_content");
        // The extra must be present, because equals is called on it directly.
        if (shareContent.equals("mall")) {
            shareText = getString(R.string.share_mall);
        } else {
            shareText = getString(R.string.share_msg);
        }

        imagePath = getIntent().getStringExtra("share_image_path");
    }

    @Override
    protected void handleEvent(String event, Object params) {
        if (event.equals("share_weixin_success")) {
            onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_weibo:
                shareHelper.shareToWeibo(shareText, imagePath);
                break;
            case R.id.tv_weixin:
                // The WeChat calls differ only in their first argument: 0 for the tv_weixin button
                // and 1 for tv_pengyouquan.
                shareHelper.shareToWeChat(0, appName, shareText, imagePath, shareUrl);
                break;
            case R.id.tv_pengyouquan:
                shareHelper.shareToWeChat(1, appName, shareText, imagePath, shareUrl);
                break;
            case R.id.tv_qq:
                shareHelper.shareToQq(appName, shareText, imagePath, shareUrl);
                break;
            case R.id.tv_duanxin:
                // SMS and the chooser take this activity as their first argument; the other
                // targets go through the helper alone.
                shareHelper.sendSms(this, shareText, imagePath);
                break;
            case R.id.tv_youxiang:
                shareHelper.shareChooser(this, appName, shareText);
                break;
            case R.id.iv_close_share:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes are handled the same way: the caller gets 999 and this screen closes.
        if (requestCode == 10103) {
            setResult(999);
            onBackPressed();
        } else if (requestCode == 765) {
            setResult(999);
            onBackPressed();
        }
        // The helper still receives every result, including those that have just closed the
        // screen.
        shareHelper.onActivityResult(requestCode, resultCode, data);
        Logger.log(requestCode + "requestCode");
        Logger.log(resultCode + "resultCode");
    }
}
