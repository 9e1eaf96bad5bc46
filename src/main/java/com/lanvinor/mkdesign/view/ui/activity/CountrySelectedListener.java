/*
 * Runs on each country choice in the address form. position picks a node from countryNodes, its
 * AreaId becomes countryId, and that id looks up the provinces. With no provinces the area text
 * field replaces the spinner; with some, a new AreaAdapter fills the province spinner. Clearing
 * the selection keeps the last countryId.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import app.data.GoodsRepository;
import ui.adapter.AreaAdapter;

/**
 * The chosen country sets countryId and its provinces: a spinner when it has any, else the free
 * area field (its text is kept, edit mode fills it).
 */
class CountrySelectedListener implements AdapterView.OnItemSelectedListener {

	final AddAddressInfoActivity activity;

	CountrySelectedListener(AddAddressInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.countryId = activity.countryNodes.get(position).AreaId;
		activity.provinceNodes = GoodsRepository.getInstance().getAreaNodes(activity.getApplicationContext(), activity.countryId);
		// Null and an empty list both count as a country with no provinces.
		if (activity.provinceNodes == null || activity.provinceNodes.size() == 0) {
			activity.spinnerLayout.setVisibility(View.GONE);
			activity.areaEditLayout.setVisibility(View.VISIBLE);
		} else {
			activity.provinceSpinner.setAdapter(new AreaAdapter(activity.provinceNodes, activity));
			activity.spinnerLayout.setVisibility(View.VISIBLE);
			activity.areaEditLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
