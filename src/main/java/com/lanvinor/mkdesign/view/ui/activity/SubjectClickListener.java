/*
 * Handles clicks on SubjectActivity's top bar, category tabs and filter button. Choosing a tab
 * closes the category popup if it is showing, marks the tab selected, stores its TabsId, resets
 * pageIndex to 1 and requests that first page. The filter button toggles the popup below itself,
 * and the cart opens only after checkLogin passes.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.GoodsType;
import com.lanvinor.mkdesign.http.model.request.IMallSubjectReq;

class SubjectClickListener implements View.OnClickListener {
	
	final SubjectActivity activity;
	
	SubjectClickListener(SubjectActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivTopLeftImg:
                activity.onBackPressed();
                break;

            case R.id.iv_cart:
                if (activity.checkLogin()) {
                    activity.navigate(ShopCartActivity.class);
                }
                break;

            case R.id.rlLayout:
                // The tab position comes from a tag stored under this view's id and indexes both
                // the adapter and activity.tabs, whose items must be GoodsType.
                int position = (Integer) view.getTag(R.id.rlLayout);
                if (activity.categoryPopup != null && activity.categoryPopup.isShowing()) {
                    activity.categoryPopup.dismiss();
                }

                activity.categoryAdapter.setSelected(position);
                activity.categoryAdapter.notifyDataSetChanged();
                activity.selectedTabId = ((GoodsType) activity.tabs.get(position)).TabsId;
                 // A new category starts again at page 1, so the handler replaces the list.
                 activity.pageIndex = 1;
                 IMallSubjectReq req = new IMallSubjectReq(activity.subjectId,
                 activity.pageIndex,
                 activity.selectedTabId);

                 // Passes true here, while SubjectRefreshListener passes false for the same
                 // first-page request.
                 activity.requestSubjects(req, true);
                break;

            case R.id.ivScreen:
                if (activity.categoryPopup != null && activity.categoryPopup.isShowing()) {
                    activity.categoryPopup.dismiss();
                } else {
                    activity.categoryPopup.showAsDropDown(view);
                }
                break;

            default:
                break;
        }
    }
}
