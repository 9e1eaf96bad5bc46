/*
 * Receives an upload request's responses and reports them to a PrintFrameLayout. Upload progress
 * reaches updateProgress with false, and download progress with true. onActionMsg casts the parsed
 * object and passes it to handleResult. On success it opens the describe step with the returned
 * Value; on an unsuccessful finish it cancels and shows the server's message. On the failure codes
 * it closes both progress displays and evicts imageUrl from UIL's disk cache.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.lanvinor.mkdesign.http.model.response.IWorksImageRes;
import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

class DesignUploadHandler extends GsonHttpResponseHandler {
    final PrintFrameLayout layout;
    final String imageUrl;

    DesignUploadHandler(PrintFrameLayout layout, Class cls, String imageUrl) {
        super(cls);
        this.layout = layout;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onActionMsg(String url, int code, Object obj, String msg) {
        // The response class given to the constructor must parse to an IWorksImageRes, or this
        // cast throws.
        handleResult(url, code, (IWorksImageRes) obj, msg);
    }

    @Override
    public void onUploadProgress(int bytesWritten, int totalSize) {
        layout.updateProgress(false, bytesWritten, totalSize);
    }

    @Override
    public void onProgress(int bytesWritten, int contentLength) {
        layout.updateProgress(true, bytesWritten, contentLength);
    }


    public void handleResult(String url, int code, IWorksImageRes res, String msg) {
        switch (code) {
            // request finished
            case 9990:
                if (res != null && res.isSuccess() && res.Value != null) {
                    // Both the activity's progress and the layout's dialog are closed before
                    // moving on to the describe step.
                    layout.activity.dismissProgress();
                    layout.dismissProgressDialog();
                    layout.activity.startDescribe(res.Value);
                } else {
                    // A finished request without a successful result and a non-null Value is
                    // handled like a cancel, not a success; the server's message is shown.
                    layout.cancelUpload();
                    layout.dismissProgressDialog();
                    if (res != null) {
                        // A null response cancels silently, with no message to show.
                        ToastHelper.show(layout.activity, res.ErrorSimple);
                    }
                }
                break;
            // request failed: drop the cached image
            case 9991:
            case 9992:
            case 9993:
                layout.activity.dismissProgress();
                layout.dismissProgressDialog();
                DiskCacheUtils.removeFromCache(imageUrl, ImageLoader.getInstance().getDiskCache());
                break;
        }
        // Runs after every code, including ones with no case above, so the layout holds no handler
        // once any result arrives and a new request can be started.
        layout.requestHandler = null;
    }
}
