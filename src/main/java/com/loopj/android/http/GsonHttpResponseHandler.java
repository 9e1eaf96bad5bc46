/*
 * Turns the async HTTP client's text callbacks into the single onActionMsg callback, so callers
 * switch on one code instead of overriding several methods. It also carries upload progress
 * through the handler's own message queue, so a body writer on another thread can report progress
 * and onUploadProgress runs on the handler's thread.
 */
package com.loopj.android.http;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;

/**
 * The app's answer handler. Every outcome reaches onActionMsg with the request URL and a code:
 * 9990 = the answer arrived, parsed with Gson into the class given to the constructor (null when
 * it does not parse); 9991 = the request failed, with a message; 9992 = the request was
 * cancelled; 9993 = no network (no HTTP answer at all: no connection, unknown host, timeout).
 */
public abstract class GsonHttpResponseHandler<T> extends TextHttpResponseHandler {

    /**
     * Any other message id falls through to the base class in handleMessage.
     */
    private static final int UPLOAD_PROGRESS_MESSAGE = 100;

    /**
     * Only fields marked @Expose are read. Dates come as "yyyy-MM-dd HH:mm:ss".
     */
    private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
            .setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    private final Class<T> responseClass;

    public GsonHttpResponseHandler(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    public abstract void onActionMsg(String url, int code, Object obj, String msg);

    /**
     * Progress of a request body written by app.api.FormRequestEntity, on the handler's thread.
     */
    public void onUploadProgress(int bytesWritten, int totalSize) {
    }

    public final void sendUploadProgressMessage(int bytesWritten, int totalSize) {
        // The two ints are boxed into an Object array for the hop to the handler's thread, and
        // handleMessage unboxes them in the same order.
        sendMessage(obtainMessage(UPLOAD_PROGRESS_MESSAGE, new Object[]{bytesWritten, totalSize}));
    }

    @Override
    protected void handleMessage(Message message) {
        if (message.what == UPLOAD_PROGRESS_MESSAGE) {
            Object[] progress = (Object[]) message.obj;
            onUploadProgress((Integer) progress[0], (Integer) progress[1]);
        } else {
            super.handleMessage(message);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        T result = null;
        try {
            // A parse exception is printed and swallowed, so the caller gets code 9990 with a null
            // object; e.g. an HTML page served with status 200 arrives as a success with null.
            result = gson.fromJson(responseString, responseClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onActionMsg(getUrl(), 9990, result, null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        String msg = throwable != null ? throwable.getMessage() : null;
        // Status 0 together with an IOException means no HTTP answer came back at all; a server
        // error such as 500 has a real status and goes to 9991.
        if (statusCode == 0 && throwable instanceof IOException) {
            onActionMsg(getUrl(), 9993, null, msg);
        } else {
            // The exception message is preferred, and the response body is used only when there is
            // no message.
            onActionMsg(getUrl(), 9991, null, msg != null ? msg : responseString);
        }
    }

    @Override
    public void onCancel() {
        onActionMsg(getUrl(), 9992, null, null);
    }

    private String getUrl() {
        // The request URI may be unset, in which case every callback gets a null URL.
        URI uri = getRequestURI();
        return uri != null ? uri.toString() : null;
    }
}
