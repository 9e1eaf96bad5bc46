/*
 * Handles one page of the user's works list. Page 1 replaces the adapter's works and later pages
 * are appended. The activity's endReached and pageIndex are updated from the reply. For every code
 * it then frees worksRequest and ends the progress and loading indicators.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.IUserDesignRes;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

/**
 * 作品列表 接口描述: 用户作品列表获取接口
 *
 */
class UserDesignsHandler extends GsonHttpResponseHandler  {
	final UserProfileActivity activity;
	/**
	 * The page that was requested, fixed when the handler is built, so each reply is applied to
	 * its own page.
	 */
	final int page;
	UserDesignsHandler(UserProfileActivity activity, Class<?> responseType, int page) {
		super(responseType);
		this.activity = activity;
		this.page = page;
	}
	@Override
	public void onActionMsg(String url, int code, Object data, String msg) {
		handleResponse(url, code, (IUserDesignRes) data, msg);
	}

	
	public void handleResponse(String url, int code, IUserDesignRes data, String msg) {
		switch (code) {
		case 9990:
			if (data != null && data.isSuccess() && data.Value != null) {
		    	if(page == 1) activity.photoAdapter.setWorks(data.Value.List);
		    	else activity.photoAdapter.appendWorks(data.Value.List);
		    	// For example, page 3 with PageCount 3 sets endReached to true, while page 2 of 3
		    	// leaves it false.
		    	activity.endReached = page >= data.Value.PageModel.PageCount;
		    	// A failed reply leaves pageIndex at the last page that loaded.
		    	activity.pageIndex = page;
			}
			break;
		case 9991:
			ToastHelper.show(activity, msg);
			break;

		default:
			break;
		}
		// Runs for every code, so the request slot is freed and the progress and load
		// indicators end even after a failure.
		activity.worksRequest = null;
		activity.dismissProgress();
		activity.onLoadComplete();
	}

}
