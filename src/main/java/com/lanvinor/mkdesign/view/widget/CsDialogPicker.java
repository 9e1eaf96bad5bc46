/*
 * Three NumberPickers show the names of an area tree. The province picker lists the top level, the
 * city picker lists the sub list of the chosen province, and the district picker lists the sub
 * list of the chosen city. The pickers are filled only by setSelectedIndexes and on value changes,
 * so that method must run before the dialog is shown. A province change rebuilds both lower
 * pickers, and a city change rebuilds only the district picker. OK reports the three picker
 * values, and both buttons close the dialog.
 */
package com.lanvinor.mkdesign.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.AreaCN;

import java.util.ArrayList;

/**
 * 省、市、区三级联动选择对话框。确定时把三级的序号交给结果监听；没有下级的城市，区的序号为 0。
 */
public class CsDialogPicker extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {

	public interface OnPickerResultListener {
		void onPickerResult(int provinceIdx, int cityIdx, int districtIdx);
	}

	private OnPickerResultListener resultListener;
	private ArrayList<AreaCN> areas;
	private NumberPicker provincePicker;
	private NumberPicker cityPicker;
	private NumberPicker districtPicker;

	public CsDialogPicker(Context context, OnPickerResultListener listener, ArrayList<AreaCN> areas) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_region_picker);
		this.resultListener = listener;
		this.areas = areas;

		provincePicker = (NumberPicker) findViewById(R.id.npProvince);
		cityPicker = (NumberPicker) findViewById(R.id.npCity);
		districtPicker = (NumberPicker) findViewById(R.id.npDistrict);
		provincePicker.setOnValueChangedListener(this);
		cityPicker.setOnValueChangedListener(this);
		findViewById(R.id.tvOk).setOnClickListener(this);
		findViewById(R.id.tvCancel).setOnClickListener(this);
	}

	/**
	 * Out-of-range indexes (-1 = nothing picked yet) select the first entry.
	 */
	public void setSelectedIndexes(int province, int city, int district) {
		fillPicker(provincePicker, areas, province);
		showCities(city, district);
	}

	private void showCities(int city, int district) {
		// Reads the province picker after fillPicker has set it, so the city list follows the
		// clamped province index.
		ArrayList<AreaCN> cities = getSub(areas, provincePicker.getValue());
		fillPicker(cityPicker, cities, city);
		fillPicker(districtPicker, getSub(cities, cityPicker.getValue()), district);
	}

	private ArrayList<AreaCN> getSub(ArrayList<AreaCN> list, int index) {
		// An index past the end or a null list gives null, which fillPicker shows as one blank
		// entry.
		return list != null && list.size() > index ? list.get(index).sub : null;
	}

	private void fillPicker(NumberPicker picker, ArrayList<AreaCN> list, int selected) {
		// An empty or missing list still gets one blank entry, because a NumberPicker needs at
		// least one value between min and max.
		int count = list != null && list.size() > 0 ? list.size() : 1;
		String[] names = new String[count];
		for (int i = 0; i < count; i++) {
			names[i] = list != null && list.size() > i ? list.get(i).name : "";
		}
		// The old names are dropped before the range changes, as they may not cover the new range.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(count - 1);
		picker.setDisplayedValues(names);
		// Example: selected 5 with 3 names falls back to 0, and so does -1.
		picker.setValue(selected >= 0 && selected < count ? selected : 0);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (picker == provincePicker) {
			// A new province resets city and district to their first entries.
			showCities(0, 0);
		} else if (picker == cityPicker) {
			// newVal is the new city index; the province is read from its picker.
			fillPicker(districtPicker, getSub(getSub(areas, provincePicker.getValue()), newVal), 0);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvOk) {
			resultListener.onPickerResult(provincePicker.getValue(), cityPicker.getValue(), districtPicker.getValue());
		}
		dismiss();
	}
}
