/*
 * Adds or edits an address made of one name, a phone, a six-character postcode, a street line and
 * a province, city and district chosen from a cascading picker. A cached AddressInfo under
 * DataCache key 31 selects edit mode, which shows the delete icon and prefills the form. Regions
 * come from regionList, which AddressDataLoadTask is started to load whenever it is empty. onClick
 * validates input and submits only once logistics for defaultRegionId are cached; otherwise it
 * requests them first. Add, update and delete post through AddressRepository's HTTP client, with
 * replies going to separate handler classes.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.AddressInfo;
import com.lanvinor.mkdesign.http.model.AreaCN;
import com.lanvinor.mkdesign.http.model.AreaNode;
import com.lanvinor.mkdesign.http.model.request.IAddressNewReq;
import com.lanvinor.mkdesign.http.model.request.IDeleteAddressReq;
import com.lanvinor.mkdesign.http.model.request.IShippingReq;
import com.lanvinor.mkdesign.http.model.request.IUpdateAddressReq;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;
import com.lanvinor.mkdesign.http.model.response.IAddressRes;
import com.lanvinor.mkdesign.http.model.response.ILogisticsRes;
import com.lanvinor.mkdesign.view.widget.CsDialogPicker;

import java.util.ArrayList;

import app.api.AppConfig;
import app.base.BaseActivity;
import app.data.AddressRepository;
import app.data.GoodsRepository;
import app.graphics.DataCache;
import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

/**
 * 添加，或者编辑地址信息
 */
public class AddAddressInfoCNActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
	private EditText nameField;
	private EditText phoneField;
	private EditText zipCodeField;
	private EditText addressField;
	TextView regionView;
	/**
	 * Province list: each province's sub list holds cities and each city's sub list holds
	 * districts. It is never assigned within this class.
	 */
	ArrayList<AreaCN> regionList;
	private CsDialogPicker regionPicker;
	RequestHandle pendingRequest;
	AddressInfo addressInfo;// 为空代表是添加，否则为编辑
	/**
	 * AreaId of the first top-level area node, used as the country for logistics and for new
	 * addresses.
	 */
	String defaultRegionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_info_cn);
		Object tmp = DataCache.get(31);
		if (tmp != null && tmp instanceof AddressInfo) {
			addressInfo = (AddressInfo) tmp;
		} else {
			// Add mode starts at the first province, city and district. Edit mode keeps -1, so
			// submitAddressUpdate falls back to the saved region until the indexes change.
			districtIndex = 0;
			cityIndex = 0;
			provinceIndex = 0;
		}
		initView();
		initData();
	}

	final boolean hasAddress() {
		return addressInfo != null;
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tvTopTitle)).setText(R.string.add_new_address_title);
		findViewById(R.id.ivTopLeftImg).setOnClickListener(this);
		findViewById(R.id.btnTopRightBtn).setOnClickListener(this);
		findViewById(R.id.linearLayout1).setOnClickListener(this);
		findViewById(R.id.ivDel).setOnClickListener(this);
		findViewById(R.id.ivDel).setVisibility(hasAddress() ? View.VISIBLE : View.GONE);

		nameField = (EditText) findViewById(R.id.etName);
		phoneField = (EditText) findViewById(R.id.etPhone);
		zipCodeField = (EditText) findViewById(R.id.etZipCode);
		addressField = (EditText) findViewById(R.id.etAddress);

		regionView = (TextView) findViewById(R.id.tvContent);
	}

	/**
	 * Field initializers run before onCreate, so in add mode onCreate's reset to 0 replaces these
	 * -1 values.
	 */
	int provinceIndex = -1;
	int cityIndex = -1;
	int districtIndex = -1;

	@Override
	protected void initData() {
		// Top-level nodes use parent key "-1"; a null or empty list leaves defaultRegionId null.
		ArrayList<AreaNode> list = GoodsRepository.getInstance().getAreaNodes(getApplicationContext(), "-1");
		if (list != null && list.size() > 0) {
			defaultRegionId = list.get(0).AreaId;
		}

		if (hasAddress()) {
			fillExistingAddress();
		} else {
			fillDefaultAddress();
		}
		// With regions already loaded, an empty label, as in add mode, gets the first province,
		// city and district; otherwise the region load is started.
		if (hasRegions()) {
			if (regionView.getText().length() == 0) {
				showRegionText(0, 0, 0);
			}
		} else {
			loadRegions();
		}
	}

	private void fillExistingAddress() {
		nameField.setText(addressInfo.FirstName + addressInfo.LastName);
		phoneField.setText(addressInfo.Phone);
		zipCodeField.setText(addressInfo.ZipCode);
		addressField.setText(addressInfo.Address1);
		// The label is the saved Area, City and Villages joined by single spaces, the same order
		// showRegionText produces.
		regionView.setText(addressInfo.Area + " " + addressInfo.City + " " + addressInfo.Villages);
	}

	private void fillDefaultAddress() {

	}

	private boolean hasRegions() {
		return regionList != null && regionList.size() > 0;
	}

	private void showRegionPicker() {
		if (regionPicker == null) {
			// Created once with the current regionList and then reused; each showing re-applies
			// the current indexes.
			regionPicker = new CsDialogPicker(this, new AddressPickerListener(this), regionList);
		}
		regionPicker.setSelectedIndexes(provinceIndex, cityIndex, districtIndex);
		regionPicker.show();
	}

	private void loadRegions() {
		new AddressDataLoadTask(this).execute();
	}

	/**
	 * Builds "province city district" and stops at the first level whose index is out of range or
	 * whose sub list is null. For example, p=0 and c=5 with three cities gives only the province
	 * name plus a trailing space.
	 */
	void showRegionText(int p, int c, int d) {
		StringBuilder sb = new StringBuilder();
		if (regionList != null && regionList.size() > p) {
			AreaCN province = regionList.get(p);
			sb.append(province.name).append(' ');
			if (province.sub != null && province.sub.size() > c) {
				AreaCN city = province.sub.get(c);
				sb.append(city.name).append(' ');
				if (city.sub != null && city.sub.size() > d) {
					AreaCN village = city.sub.get(d);
					sb.append(village.name);
				}
			}
		}
		regionView.setText(sb.toString());
	}

	public void requestLogistics() {
		showProgress(R.string.please_wait, false);
		// Logistics are always requested for defaultRegionId, never for the picked region.
		AddressRepository.getInstance().getHttpClient().post(this, AppConfig.logisticsUrl, new IShippingReq(defaultRegionId), new LogisticsCNHandler(this, ILogisticsRes.class));
	}

	public void submitNewAddress() {
		if (pendingRequest == null) {
			String firstName = nameField.getText().toString();
			// The whole name goes into firstName, while lastname and address2 are a single space.
			String lastname = " ";
			String telephone = phoneField.getText().toString();
			String address2 = " ";

			String streetAddress = addressField.getText().toString();
			String provinceName = regionList.get(provinceIndex).name;
			String area = regionList.get(provinceIndex).sub.get(cityIndex).name;
			// The district name is empty when the chosen city has no district list or
			// districtIndex is past its end.
			String villages = regionList.get(provinceIndex).sub.get(cityIndex).sub != null && regionList.get(provinceIndex).sub.get(cityIndex).sub.size() > districtIndex ? regionList.get(provinceIndex).sub.get(cityIndex).sub.get(districtIndex).name : "";
			String postCode = zipCodeField.getText().toString();
			// Compared with the call in AddAddressInfoActivity, the city name sits in the city
			// slot, the province name in the areaId slot and the district name in the area slot.
			IAddressNewReq req = new IAddressNewReq(defaultRegionId, lastname, firstName, telephone, address2, streetAddress, area, provinceName, villages, postCode, "", "");
			pendingRequest = AddressRepository.getInstance().getHttpClient().post(this, AppConfig.addAddressUrl, req, new AddAddressCNHandler(this, IAddressRes.class));
			showProgressDialog();
		}
	}

	final void submitAddressUpdate() {
		String firstName = nameField.getText().toString();
		String lastname = " ";
		String telephone = phoneField.getText().toString();
		String address2 = " ";

		String streetAddress = addressField.getText().toString();

		String provinceName = "";
		String area = "";
		String villages = "";
		// An index of -1 means no region was picked in edit mode, so the saved Area, City and
		// Villages are sent back unchanged.
		if (provinceIndex != -1 && cityIndex != -1) {
			provinceName = regionList.get(provinceIndex).name;
			area = regionList.get(provinceIndex).sub.get(cityIndex).name;
			if (regionList.get(provinceIndex).sub.get(cityIndex).sub != null && regionList.get(provinceIndex).sub.get(cityIndex).sub.size() > districtIndex) {
				villages = regionList.get(provinceIndex).sub.get(cityIndex).sub.get(districtIndex).name;
			}
		} else {
			provinceName = addressInfo.Area;
			area = addressInfo.City;
			villages = addressInfo.Villages;
		}

		String postCode = zipCodeField.getText().toString();
		// Keeps the saved AddressId and CountryId, and the region arguments use the same slot
		// order as submitNewAddress.
		IUpdateAddressReq req = new IUpdateAddressReq(addressInfo.AddressId, addressInfo.CountryId, lastname, firstName, telephone, address2, streetAddress,
				area, provinceName, villages, postCode, "", "");
		pendingRequest = AddressRepository.getInstance().getHttpClient().post(this, AppConfig.editAddressUrl, req, new UpdateAddressCNHandler(this, IAddressRes.class));
		showProgressDialog();
	}

	private void showProgressDialog() {
		ProgressDialog dlg = showProgress(R.string.please_wait, false);
		dlg.setOnDismissListener(new AddAddressCNDismissListener(this));
		dlg.show();
	}

	/**
	 * Returns false after toasting the first failed check, and phone and postcode lengths are
	 * measured untrimmed. For example, postcode "12345" fails with verify_zipcode_length, and a
	 * 9-character phone fails with verify_phone_length.
	 */
	public boolean validateInput() {
		boolean returnValue = false;

		if (TextUtils.isEmpty(nameField.getText().toString().trim())) {
			ToastHelper.show(this, R.string.prompt_enter_first_name);
		} else if (TextUtils.isEmpty(phoneField.getText().toString().trim())) {
			ToastHelper.show(this, R.string.prompt_enter_phone);
		} else if (phoneField.getText().toString().length() < 10) {

			ToastHelper.show(this, R.string.verify_phone_length);

		} else if (TextUtils.isEmpty(zipCodeField.getText().toString().trim())) {
			ToastHelper.show(this, R.string.prompt_enter_zipcode);
		} else if (zipCodeField.getText().toString().length() != 6) {
			ToastHelper.show(this, R.string.verify_zipcode_length);
		} else if (TextUtils.isEmpty(regionView.getText().toString().trim())) {
			ToastHelper.show(this, R.string.prompt_enter_city);
		} else if (TextUtils.isEmpty(addressField.getText().toString().trim())) {
			ToastHelper.show(this, R.string.prompt_enter_address1);
		} else {
			returnValue = true;
		}

		return returnValue;
	}

	private void confirmDelete() {
		AlertDialog.Builder deleteDlg = new AlertDialog.Builder(this).setTitle(R.string.delete_address_item);
		deleteDlg.setPositiveButton(R.string.confirm, new AddAddressCNDeleteListener(this));
		deleteDlg.setNegativeButton(R.string.cancel, new AddAddressCNCancelListener(this));
		deleteDlg.create().show();
	}

	final void requestDeleteAddress() {
		if (pendingRequest == null) {
			if (addressInfo != null) {
				pendingRequest = AddressRepository.getInstance().getHttpClient().post(this, AppConfig.deleteAddressUrl, new IDeleteAddressReq(addressInfo.AddressId), new AddAddressCNDeleteResponseHandler(this, BaseResponse.class));
				showProgressDialog();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTopRightBtn:
			if (validateInput()) {
				// Submission waits for cached logistics for defaultRegionId; without them, only
				// requestLogistics runs and this tap saves nothing.
				if (AddressRepository.getInstance().getLogistics(defaultRegionId) != null) {
					if (hasAddress()) {
						submitAddressUpdate();
					} else {
						submitNewAddress();
					}
					// The keyboard is hidden only when a submit was started.
					hideSoftInput(nameField);
				} else {
					requestLogistics();
				}
			}
			// This analytics event is logged on every tap of the save button, even when validation
			// fails.
			MobclickAgent.onEvent(getApplicationContext(), "800005");
			break;
		case R.id.ivDel:
			confirmDelete();
			break;
		case R.id.linearLayout1:
			// The picker needs loaded regions; without them, this tap only starts loading them.
			if (hasRegions()) {
				showRegionPicker();
			} else {
				loadRegions();
			}
			break;
		case R.id.ivTopLeftImg:
			onBackPressed();
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if ((actionId == EditorInfo.IME_ACTION_NEXT && v.getId() == R.id.etName) ||
				(actionId == EditorInfo.IME_ACTION_NEXT && v.getId() == R.id.etPhone) ||
				(actionId == EditorInfo.IME_ACTION_NEXT && v.getId() == R.id.edtCity) ||
				actionId != EditorInfo.IME_ACTION_NEXT || v.getId() != R.id.etZipCode

		)

			;
		// Always returns false, so every keyboard action falls through to the editor's default
		// handling.
		return false;
	}

	@Override
	protected void handleEvent(String eventType, Object eventData) {
	}
}
