/*
 * Routes taps on the address editing screen: the top-left image goes back, the top-right button
 * saves, and the cancel button asks to delete. Saving first copies the area into activity.areaId,
 * then runs validateInput, and only valid input goes further. If AddressRepository has no
 * logistics entry for activity.countryId, requestLogistics is called instead of submitting.
 * Otherwise a non-null addressInfo leads to an update and a null one to a new address, and the
 * keyboard is hidden from firstNameField.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;

import app.data.AddressRepository;

class AddAddressClickListener implements View.OnClickListener {
    final AddAddressInfoActivity activity;

    AddAddressClickListener(AddAddressInfoActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTopLeftImg:
                activity.onBackPressed();
                break;
            case R.id.btnTopRightBtn:
                // When province nodes exist, the area comes from the spinner's selected row. With
                // a null or empty list, it comes from the typed area field.
                if (activity.provinceNodes != null && activity.provinceNodes.size() != 0) {
                    // The selected view is cast to a LinearLayout and its tvName text is used, so
                    // each spinner row layout must contain a TextView with that id.
                    LinearLayout childLayout = (LinearLayout) activity.provinceSpinner.getSelectedView();
                    TextView provinceNameOutput = (TextView) childLayout.findViewById(R.id.tvName);
                    activity.areaId = provinceNameOutput.getText().toString();
                } else {
                    activity.areaId = activity.areaField.getText().toString();
                }

                if (activity.validateInput()) {
                    if (AddressRepository.getInstance().getLogistics(activity.countryId) != null) {
                        if (activity.addressInfo != null) {
                            activity.submitAddressUpdate();
                        } else {
                            activity.submitNewAddress();
                        }

                        activity.hideSoftInput(activity.firstNameField);
                    } else {
                        activity.requestLogistics();
                    }
                }

                // The analytics event is sent on every save tap, whether validation passed or not.
                MobclickAgent.onEvent(activity.getApplicationContext(), "800005");
                break;
            case R.id.btnCancel:
                activity.confirmDelete();
                break;
        }
    }
}
