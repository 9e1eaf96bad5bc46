/*
 * Handles the reply to deleting a work from UserProfileActivity's grid, using the adapter position
 * fixed when the request was made. Progress is dismissed first, whatever the status. On status
 * 9990 with a successful body, the work is removed locally and the cart count is reloaded, and
 * another page may be fetched.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;

class ProfileWorksResponseHandler extends GsonHttpResponseHandler {
	
	final UserProfileActivity activity;
	final int position;
	
	ProfileWorksResponseHandler(UserProfileActivity activity,Class<BaseResponse> type,int position) {
		super(type);
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onActionMsg(String actionCode,int statusCode,Object response,String errorMsg) {
		handleResponse(actionCode, statusCode, (BaseResponse) response, errorMsg);
	}

	public void handleResponse(String actionCode,int statusCode,BaseResponse deletedRes,String errorMsg) {
		activity.dismissProgress();

        switch (statusCode) {
            case 9990:
                if (deletedRes != null) {

                    if (deletedRes.isSuccess()) {
                        activity.photoAdapter.removeWork(position);

                        activity.loadCartCount();

                        // The next page loads only when more pages exist and exactly 20 works
                        // remain after the removal. For example, 21 before deleting leaves 20 and
                        // triggers a load, while 19 does not.
                        if (!activity.endReached && activity.photoAdapter.getCount() == 20) {
                            activity.loadWorks(activity.pageIndex + 1, false);
                        }
                    }
                }
                break;

            default:
                break;
        }
	}
}
