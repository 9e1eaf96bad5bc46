/*
 * Parses a home-config response body through GoodsRepository on the thread that runs it. When
 * every part of the result is present and Data.isNULL() is false, it stores the result's
 * CurrentTime under the preference key interf_update_time.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.lanvinor.mkdesign.PreferenceHelper;
import com.lanvinor.mkdesign.http.model.response.IConfigRes;

import app.data.GoodsRepository;

/**
 * 首页配置更新线程 <br>
 */
class ConfigSaveRunnable implements Runnable {

	final HomeConfigResponseHandler handler;

	final String body;

	ConfigSaveRunnable(HomeConfigResponseHandler handler, String body) {
		this.handler = handler;
		this.body = body;
	}

	@Override
	public void run() {
		IConfigRes result = GoodsRepository.getInstance().parseConfig(this.handler.activity.getApplicationContext(), this.body);
		// Each null check guards the next field access, and the time is stored only when all of
		// them pass.
		if (result != null && result.isSuccess() && result.Value != null && result.Value.Data != null && !result.Value.Data.isNULL()) {
			PreferenceHelper.getInstance().put(this.handler.activity.getApplicationContext(), "interf_update_time", result.Value.CurrentTime);
		}
	}
}
