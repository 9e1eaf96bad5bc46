/*
 * Lets the user add a new address or edit one passed in through DataCache key 31. Countries and
 * provinces appear in spinners built from GoodsRepository area nodes. onCreate binds views and
 * listeners, then reads the cached address, then fills the form from that address or with United
 * States preselected. When the province list is empty, a free-text area field replaces the
 * province spinner. Add, update and delete each post through AddressRepository's HTTP client and
 * store the handle in pendingRequest, which blocks another request while it is set. Each then
 * shows a progress dialog that carries a dismiss listener, and replies go to separate handler
 * classes.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.AddressInfo;
import com.lanvinor.mkdesign.http.model.AreaNode;
import com.lanvinor.mkdesign.http.model.request.IAddressNewReq;
import com.lanvinor.mkdesign.http.model.request.IDeleteAddressReq;
import com.lanvinor.mkdesign.http.model.request.IShippingReq;
import com.lanvinor.mkdesign.http.model.request.IUpdateAddressReq;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;
import com.lanvinor.mkdesign.http.model.response.IAddressRes;
import com.lanvinor.mkdesign.http.model.response.ILogisticsRes;

import java.util.ArrayList;

import app.api.AppConfig;
import app.base.BaseActivity;
import app.data.AddressRepository;
import app.data.GoodsRepository;
import app.graphics.DataCache;
import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;
import ui.adapter.AreaAdapter;

public class AddAddressInfoActivity extends BaseActivity implements TextView.OnEditorActionListener {
	private EditText lastNameField;
	private EditText cityField;
	private EditText address1Field;
	private EditText address2Field;
	private EditText zipCodeField;
	private EditText phoneField;
	private LinearLayout addressFormLayout;

	AddressInfo addressInfo;// 为空代表是添加，否则为编辑
	/**
	 * Non-null while an add, update or delete request is outstanding, and each submit method does
	 * nothing while it is set. This class only ever assigns it from post results and never resets
	 * it.
	 */
	RequestHandle pendingRequest;
	ArrayList<AreaNode> countryNodes;
	String countryId;
	ArrayList<AreaNode> provinceNodes;
	String areaId;
	EditText areaField;
	EditText firstNameField;
	Spinner provinceSpinner;
	LinearLayout spinnerLayout;
	LinearLayout areaEditLayout;
	private Spinner countrySpinner;
	private String addressCode = null;

	private View.OnClickListener clickListener = new AddAddressClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_add_address_info);
		initView();
		initData();

		// The cached address is read after initView and initData, so the country listener is
		// already registered before fillForm sets the spinner adapter and selection.
		Object tmp = DataCache.get(31);
		// Any value under key 31 that is not an AddressInfo leaves addressInfo null and the screen
		// in add mode.
		if (tmp != null && tmp instanceof AddressInfo) {
			addressInfo = (AddressInfo) tmp;
		}
		// addressFormLayout is visible only when editing and gone when adding.
		addressFormLayout.setVisibility(addressInfo != null ? View.VISIBLE : View.GONE);

		fillForm();
	}

	private void fillForm() {
		if (addressInfo != null) {
			fillExistingAddress();
		} else {
			fillDefaultAddress();
		}
	}

	/**
	 * Copies the saved fields into the form, then rebuilds the country spinner from the top-level
	 * nodes (parent key "-1"). It selects the entry whose AreaId equals the saved CountryId; if
	 * none matches, the spinner keeps its default selection.
	 */
	private void fillExistingAddress() {
		firstNameField.setText(addressInfo.FirstName);
		lastNameField.setText(addressInfo.LastName);
		cityField.setText(addressInfo.City);
		address1Field.setText(addressInfo.Address1);
		address2Field.setText(addressInfo.Address2);
		zipCodeField.setText(addressInfo.ZipCode);
		phoneField.setText(addressInfo.Phone);

		countryNodes = GoodsRepository.getInstance().getAreaNodes(getApplicationContext(), "-1");
		if (countryNodes != null) {
			AreaAdapter adapter = new AreaAdapter(countryNodes, this);
			countrySpinner.setAdapter(adapter);
			int nodeSize = countryNodes.size();
			for (int i = 0; i < nodeSize; i++) {
				AreaNode node = countryNodes.get(i);
				if (node.AreaId.equals(addressInfo.CountryId)) {
					countrySpinner.setSelection(i, true);
					break;
				}
			}
			// Provinces are looked up by the saved CountryId rather than by the selected spinner
			// entry, so they load even when no country matched.
			provinceNodes = GoodsRepository.getInstance().getAreaNodes(getApplicationContext(), addressInfo.CountryId);
			// With no provinces, the spinner is hidden and the free-text area field shows the
			// saved Area string.
			if (provinceNodes == null || provinceNodes.size() == 0) {
				spinnerLayout.setVisibility(View.GONE);
				areaEditLayout.setVisibility(View.VISIBLE);
				areaField.setText(addressInfo.Area);// show area address
			} else {
				spinnerLayout.setVisibility(View.VISIBLE);
				areaEditLayout.setVisibility(View.GONE);
				AreaAdapter provinceAdapter = new AreaAdapter(provinceNodes, this);
				provinceSpinner.setAdapter(provinceAdapter);
				provinceAdapter.notifyDataSetChanged();
				// With a province list, the selection step is deferred to showWaitThenLoad instead
				// of being done here.
				showWaitThenLoad();
			}
		}
	}

	/**
	 * 默认选中 United States
	 */
	private void fillDefaultAddress() {
		// Selects the first country whose Name is exactly "United States" and loads its provinces;
		// the comparison is case-sensitive.
		countryNodes = GoodsRepository.getInstance().getAreaNodes(getApplicationContext(), "-1");
		if (countryNodes != null) {
			AreaAdapter adapter = new AreaAdapter(countryNodes, this);
			countrySpinner.setAdapter(adapter);
			int nodeSize = countryNodes.size();
			for (int i = 0; i < nodeSize; i++) {
				AreaNode node = countryNodes.get(i);
				if (node.Name.equals("United States")) {
					countrySpinner.setSelection(i, true);
					provinceNodes = GoodsRepository.getInstance().getAreaNodes(getApplicationContext(), node.AreaId);
					break;
				}
			}
			// If no such country exists, provinceNodes keeps its earlier value (null on a first
			// fill), so the free-text area field is shown.
			if (provinceNodes == null || provinceNodes.size() == 0) {
				spinnerLayout.setVisibility(View.GONE);
				areaEditLayout.setVisibility(View.VISIBLE);
			} else {
				AreaAdapter provinceAdapter = new AreaAdapter(provinceNodes, this);
				provinceSpinner.setAdapter(provinceAdapter);
				spinnerLayout.setVisibility(View.VISIBLE);
				areaEditLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows a wait dialog and runs AddressAreaSelector 800 ms later. A Handler created with no
	 * arguments binds to the calling thread's looper, which here is the UI thread running
	 * onCreate.
	 */
	private void showWaitThenLoad() {
		showProgress(R.string.please_wait);// wait dialog while the delayed selector runs
		new Handler().postDelayed(new AddressAreaSelector(this), 800);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tvTopTitle)).setText(R.string.add_new_address_title);
		findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
		findViewById(R.id.btnTopRightBtn).setOnClickListener(clickListener);
		findViewById(R.id.btnCancel).setOnClickListener(clickListener);
		countrySpinner = (Spinner) findViewById(R.id.spCountry);
		provinceSpinner = (Spinner) findViewById(R.id.spProvince);
		firstNameField = (EditText) findViewById(R.id.edtFirstName);
		lastNameField = (EditText) findViewById(R.id.edtLastName);
		cityField = (EditText) findViewById(R.id.edtCity);
		areaField = (EditText) findViewById(R.id.edtArea);
		address1Field = (EditText) findViewById(R.id.edtAddress1);
		address2Field = (EditText) findViewById(R.id.edtAddress2);
		zipCodeField = (EditText) findViewById(R.id.edtPostCode);
		phoneField = (EditText) findViewById(R.id.edtPhone);
		addressFormLayout = (LinearLayout) findViewById(R.id.linearLayout4);
		spinnerLayout = (LinearLayout) findViewById(R.id.layoutSpinner);
		areaEditLayout = (LinearLayout) findViewById(R.id.layoutEditArea);
	}

	@Override
	protected void initData() {
		// Country changes go to CountrySelectedListener, and all eight text fields report keyboard
		// actions to onEditorAction.
		countrySpinner.setOnItemSelectedListener(new CountrySelectedListener(this));

		firstNameField.setOnEditorActionListener(this);
		lastNameField.setOnEditorActionListener(this);
		cityField.setOnEditorActionListener(this);
		areaField.setOnEditorActionListener(this);
		address1Field.setOnEditorActionListener(this);
		address2Field.setOnEditorActionListener(this);
		zipCodeField.setOnEditorActionListener(this);
		phoneField.setOnEditorActionListener(this);
	}

	/**
	 * Posts a shipping request for the current countryId. The reply is handled by
	 * AddAddressLogisticsResponseHandler.
	 */
	public void requestLogistics() {
		// This request is not stored in pendingRequest, so a pending add, update or delete does
		// not block it.
		showProgress(R.string.please_wait, false);
		AddressRepository.getInstance().getHttpClient().post(this, AppConfig.logisticsUrl, new IShippingReq(countryId),
				new AddAddressLogisticsResponseHandler(this, ILogisticsRes.class));
	}

	public void submitNewAddress() {
		// Does nothing while an earlier request is outstanding, so repeated taps send at most one
		// add request.
		if (pendingRequest == null) {
			String firstName = firstNameField.getText().toString();
			String lastName = lastNameField.getText().toString();
			String city = cityField.getText().toString();
			String area = addressCode;
			String address1 = address1Field.getText().toString();
			String address2 = address2Field.getText().toString();
			String zipCode = zipCodeField.getText().toString();
			String phone = phoneField.getText().toString();
			String countryId = this.countryId;
			// Fields are sent untrimmed even though validateInput checks them trimmed. Empty
			// optional fields go out as empty strings, and the last two arguments are null.
			IAddressNewReq req = new IAddressNewReq(countryId, lastName, firstName, phone, address2, address1, city, areaId, area, zipCode, null, null);
			pendingRequest = AddressRepository.getInstance().getHttpClient().post(this, AppConfig.addAddressUrl, req, new AddAddressResponseHandler(this, IAddressRes.class));
			showProgressDialog();
		}
	}

	final void submitAddressUpdate() {
		if (pendingRequest == null) {
			String firstName = firstNameField.getText().toString();
			String lastName = lastNameField.getText().toString();
			String city = cityField.getText().toString();
			String area = addressCode;
			String address1 = address1Field.getText().toString();
			String address2 = address2Field.getText().toString();
			String zipCode = zipCodeField.getText().toString();
			String phone = phoneField.getText().toString();
			// The form has no fields for Telephone or CompanyName, so the saved values are sent
			// back unchanged; AddressId names the record to replace.
			String telePhone = addressInfo.Telephone;
			String companyName = addressInfo.CompanyName;
			String countryId = this.countryId;
			String addressId = addressInfo.AddressId;
			IUpdateAddressReq req = new IUpdateAddressReq(addressId, countryId, lastName, firstName, phone, address2, address1, city, areaId, area, zipCode,
					companyName, telePhone);
			pendingRequest = AddressRepository.getInstance().getHttpClient().post(this, AppConfig.editAddressUrl, req, new UpdateAddressHandler(this, IAddressRes.class));
			showProgressDialog();
		}
	}

	private void showProgressDialog() {
		// The dismiss listener is attached before show(), so it is in place for any dismissal of
		// this dialog.
		ProgressDialog dlg = showProgress(R.string.please_wait, false);
		dlg.setOnDismissListener(new AddAddressDismissListener(this));
		dlg.show();
	}

	/**
	 * Checks required fields in form order and toasts only the first failure. For example, a first
	 * name of three spaces trims to empty, shows prompt_enter_first_name and returns false. areaId
	 * is tested untrimmed, and address2 and the zip code are optional.
	 */
	public boolean validateInput() {
		boolean returnValue = false;

		if (TextUtils.isEmpty(firstNameField.getText().toString().trim())) {
			ToastHelper.show(this, R.string.prompt_enter_first_name);
		} else if (TextUtils.isEmpty(lastNameField.getText().toString().trim())) {
			ToastHelper.show(this, R.string.prompt_enter_last_name);
		} else if (TextUtils.isEmpty(cityField.getText().toString().trim())) {
			ToastHelper.show(this, R.string.prompt_enter_city);
		} else if (TextUtils.isEmpty(areaId)) {
			ToastHelper.show(this, R.string.prompt_enter_area);
		} else if (TextUtils.isEmpty(address1Field.getText().toString().trim())) {
			ToastHelper.show(this, R.string.prompt_enter_address1);
		} else if (TextUtils.isEmpty(phoneField.getText().toString().trim())) {
			ToastHelper.show(this, R.string.prompt_enter_phone);
		} else {
			returnValue = true;
		}

		return returnValue;
	}

	final void confirmDelete() {
		// Confirm and cancel go to separate listener classes; nothing is posted until the positive
		// button's listener acts.
		AlertDialog.Builder deleteDlg = new AlertDialog.Builder(this).setTitle(R.string.delete_address_item);
		deleteDlg.setPositiveButton(R.string.confirm, new AddAddressDeleteListener(this));
		deleteDlg.setNegativeButton(R.string.cancel, new AddAddressCancelListener(this));
		deleteDlg.create().show();
	}

	final void requestDeleteAddress() {
		// Ignored while another request is pending, or in add mode, where there is no AddressId to
		// delete.
		if (pendingRequest == null) {
			if (addressInfo != null) {
				pendingRequest = AddressRepository.getInstance().getHttpClient().post(this, AppConfig.deleteAddressUrl, new IDeleteAddressReq(addressInfo.AddressId),
						new AddAddressDeleteResponseHandler(this, BaseResponse.class));
				showProgressDialog();
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if ((actionId == EditorInfo.IME_ACTION_NEXT && v.getId() == R.id.edtFirstName)
				|| (actionId == EditorInfo.IME_ACTION_NEXT && v.getId() == R.id.edtLastName)
				|| (actionId == EditorInfo.IME_ACTION_NEXT && v.getId() == R.id.edtCity)
				|| (actionId == EditorInfo.IME_ACTION_NEXT && v.getId() == R.id.edtArea)
				|| (actionId == EditorInfo.IME_ACTION_NEXT && v.getId() == R.id.edtAddress1)
				|| (actionId == EditorInfo.IME_ACTION_NEXT && v.getId() == R.id.edtAddress2)
				|| (actionId == EditorInfo.IME_ACTION_NEXT && v.getId() == R.id.edtPostCode)
				|| actionId != EditorInfo.IME_ACTION_DONE || v.getId() != R.id.edtPhone)
			;
		// Always returns false, so every keyboard action falls through to the editor's default
		// handling, such as moving focus on NEXT.
		return false;
	}

	@Override
	protected void handleEvent(String eventType, Object eventData) {
	}
}
