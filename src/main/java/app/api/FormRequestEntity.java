/*
 * In-memory HttpEntity that sends one form-style POST body. The constructor assembles the whole
 * body once: a timestamp, a digest of a secret joined with that timestamp, version fields, the
 * current session's user id, the caller's saveId, a flag and the base64 payload. writeTo copies
 * the bytes to the connection in 1024-byte chunks. After each chunk it reports upload progress to
 * the handler, and it reports any exception as a failure through the same handler.
 */
package app.api;

import app.graphics.DigestUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.GsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.lanvinor.mkdesign.http.model.request.BaseRequest;
import com.lanvinor.mkdesign.view.account.UserSession;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public class FormRequestEntity implements HttpEntity {
	/**
	 * A single shared instance is thrown on every getContent call, so the body can only be read
	 * through writeTo.
	 */
	private final static UnsupportedOperationException unsupportedOperation = new UnsupportedOperationException("Unsupported operation in this implementation.");

    private final int contentLength;
    private final ResponseHandlerInterface responseHandler;
    private byte[] body;

    public FormRequestEntity(ResponseHandlerInterface handler, String saveId, String base64) {
        responseHandler = handler;
        // The same time string is sent as Time and fed into the ApiKey digest, so both values in
        // one request come from one clock reading.
        String time = BaseRequest.dateFormat.format(new Date());
        StringBuilder param = new StringBuilder();
        appendParam(param, "Time", time);
    	// The digest is uppercased with the device's default locale before it is sent.
    	appendParam(param, "ApiKey", DigestUtil.sign("YOUR_API_SECRET" + time).toUpperCase(Locale.getDefault()));
        appendParam(param, "appversion", "1.05");
        appendParam(param, "Version", 2.3f);
        appendParam(param, "UserId", UserSession.getInstance().getUserId());
        appendParam(param, "saveId", saveId);
        appendParam(param, "flag", 50);
        appendParam(param, "base64", base64);
        // getBytes() uses the platform default charset, and contentLength counts bytes, not
        // characters, so multibyte text in base64 or saveId changes the length accordingly.
        body = param.toString().getBytes();
        contentLength = body.length;
	}

    private StringBuilder appendParam(StringBuilder sb, String key, Object val) {
        // Each pair ends with '&', so the finished body has a trailing '&'; for example, ("flag",
        // 50) appends "flag=50&".
        return sb.append(key).append('=').append(val).append('&');
    }

	@Override
	public boolean isRepeatable() {
		return false;
	}

	@Override
	public boolean isChunked() {
		return false;
	}

	@Override
	public boolean isStreaming() {
		return false;
	}

	@Override
	public long getContentLength() {
		return contentLength;
	}

	@Override
	public Header getContentEncoding() {
		return null;
	}

	@Override
	public Header getContentType() {
		return new BasicHeader("Content-Type", "application/x-www-form-urlencoded");
	}

	@Override
	public void consumeContent() throws IOException, UnsupportedOperationException {
	}

	@Override
	public InputStream getContent() throws IOException, UnsupportedOperationException {
		throw unsupportedOperation;
	}

	@Override
	public void writeTo(OutputStream outputStream) {
		if (outputStream == null || body == null) {
			reportFailure(new IllegalStateException("Output stream cannot be null."));
		}

        int transferred = 0;
        Exception err = null;
        ByteArrayInputStream content = null;
        try {
            content = new ByteArrayInputStream(body);
            // Progress is cumulative: a 2500-byte body reports 1024, 2048, then 2500.
            byte[] tmp = new byte[1024];
            int l;
            while ((l = content.read(tmp)) != -1) {
                outputStream.write(tmp, 0, l);
                transferred += l;
                reportProgress(transferred);
            }
            outputStream.flush();
        } catch (Exception e) {
            err = e;
        } finally {
            // The stream is closed before any failure is reported, and a failure is reported at
            // most once per writeTo call.
            AsyncHttpClient.silentCloseInputStream(content);
            if (err != null) {
                reportFailure(err);
            }
        }
	}

	/**
	 * The handler passed to the constructor must be a GsonHttpResponseHandler, or this cast throws
	 * ClassCastException on the first chunk.
	 */
	private void reportProgress(int sent) {
        ((GsonHttpResponseHandler) responseHandler).sendUploadProgressMessage(sent, contentLength);
	}

	private void reportFailure(Exception err) {
        // Failures are reported with status 0, no headers and no body.
        responseHandler.sendFailureMessage(0, null, null, err);
	}

}
