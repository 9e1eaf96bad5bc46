/*
 * Handles the works-info reply that PrintFrameLayout requests. Only code 9990 with a successful
 * result and a value stores that value in the owner's config and starts buildPreview; the listed
 * codes otherwise close the activity's progress indicator.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.IWorksUserExtRes;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

class WorksUserExtHandler extends GsonHttpResponseHandler {

	final PrintFrameLayout owner;
	
	WorksUserExtHandler(PrintFrameLayout outer, Class<IWorksUserExtRes> cls) {
		super(cls);
		this.owner = outer;
	}

	@Override
	public void onActionMsg(String tag, int code, Object obj, String msg) {
		handleResult(tag, code, (IWorksUserExtRes) obj, msg);
	}

	public void handleResult(String tag, int code, IWorksUserExtRes result, String msg) {
		// Codes not listed fall through without closing the progress indicator.
		switch (code) {
			case 9990:
				if (result != null && result.isSuccess()) {
					if (result.Value != null) {
						owner.config.setWorksUserExt(result.Value);
						owner.buildPreview();
					} else {
						owner.activity.dismissProgress();
					}
				} else {
					owner.activity.dismissProgress();
				}
				break;
			case 9993:
				ToastHelper.show(owner.activity, R.string.network_connect_faild);
				owner.activity.dismissProgress();
				break;
			case 9991:
				owner.activity.dismissProgress();
				break;
			case 9992:
				owner.activity.dismissProgress();
				break;
		}
		// Cleared for every code, so the owner can send another request afterwards.
		owner.requestHandler = null;
	}

}
