/*
 * Base for the request classes here: its constructor adds the shared fields before any subclass
 * constructor body runs, so subclasses only add their own. Each request carries the current time
 * as Time and a signature over the secret key followed by that time string, uppercased. It also
 * carries the client version, the interface version, the session user id and the platform code 2.
 */
package com.lanvinor.mkdesign.http.model.request;

import app.api.AppConfig;
import app.graphics.DigestUtil;

import com.loopj.android.http.RequestParams;
import com.lanvinor.mkdesign.view.account.UserSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * BaseRequest所有接口请求对象必须继承此类，此类会默认Post最基本数据
 *
 */
public class BaseRequest extends RequestParams {
	public static final String CLIENT_VERSION = "1.05";
	public static final float INTERFACE_VERSION = 2.3f;
	public static final String SECRET_KEY = "<SECRET_KEY>";
	private static final long serialVersionUID = 2932849597964082264L;
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

	public BaseRequest() {

		initParams();

	}

	private void initParams() {
		String tempDate = dateFormat.format(new Date());
		put("Time", tempDate);
		// 签名：密钥 + 时间
		String temp = SECRET_KEY + tempDate;
		put(AppConfig.apiKeyName, DigestUtil.sign(temp).toUpperCase(Locale.getDefault()));

		put("appversion", CLIENT_VERSION);
		put("Version", INTERFACE_VERSION);
		put(AppConfig.userIdKey, UserSession.getInstance().getUserId());
		put("Platform", 2);
	}

}
