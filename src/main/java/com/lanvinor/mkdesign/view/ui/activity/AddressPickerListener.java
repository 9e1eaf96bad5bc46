/*
 * Receives the picker's province, city and district selection. It stores the three indexes on the
 * activity and then refreshes the region text with the same values.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.lanvinor.mkdesign.view.widget.CsDialogPicker;

/**
 * 区域选中接口
 *
 */
class AddressPickerListener implements CsDialogPicker.OnPickerResultListener {
	final AddAddressInfoCNActivity activity;
	AddressPickerListener(AddAddressInfoCNActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPickerResult(int provinceId, int cityId, int districtId) {
		activity.provinceIndex = provinceId;
		activity.cityIndex = cityId;
		activity.districtIndex = districtId;
		activity.showRegionText(provinceId, cityId, districtId);
	}

}
