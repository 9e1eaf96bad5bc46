/*
 * Shows the running count of downloaded images by writing each message's arg1 into the activity's
 * downloaded-count text. The image load listeners set arg1 to imageLoaded.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Handler;
import android.os.Message;

class DownloadProgressHandler extends Handler
{
    final ResourceMapActivity activity;

    DownloadProgressHandler(ResourceMapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        activity.downloadedCountText.setText("已下载" + msg.arg1 + "张图片");
    }
}
