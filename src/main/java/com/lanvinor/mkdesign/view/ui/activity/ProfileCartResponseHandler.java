/*
 * Handles the cart reply for UserProfileActivity. On status 9990 with a successful, non-null list,
 * it totals each item's Num, stores the total through UserSession.setPoints and asks the activity
 * to refresh its cart badge. Any other status only leads to the final progress dismissal.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.http.model.response.ICartRes;
import com.lanvinor.mkdesign.view.account.UserSession;

class ProfileCartResponseHandler extends GsonHttpResponseHandler {

	final UserProfileActivity activity;
	
	ProfileCartResponseHandler(UserProfileActivity activity, Class<ICartRes> type) {
		super(type);
		this.activity = activity;
	}

	@Override
	public void onActionMsg(String actionCode,int statusCode,Object response,String errorMsg) {
		handleResponse(actionCode, statusCode, (ICartRes) response, errorMsg);
	}
	
	public void handleResponse(String actionCode,int statusCode,ICartRes cartRes,String errorMsg) {
		switch (statusCode) {
        case 9990:
            if (cartRes != null && cartRes.isSuccess() && cartRes.Value != null) {
            	
            	// sum up the item counts in the cart
                int count = 0;
                // For example, items with Num 2 and 3 give a count of 5, and an empty list stores
                // 0.
                for (int i = 0; i < cartRes.Value.size(); i++) {
                    count += cartRes.Value.get(i).Num;
                }

                UserSession.getInstance().setPoints(count);
                // The badge is refreshed only after a successful cart reply.
                activity.updateCartBadge();
            }
            break;

        default:
            break;
		}
		
		// Reached for every status, so the progress indicator is dismissed whether or not the cart
		// was read.
		activity.dismissProgress();
	}
}
