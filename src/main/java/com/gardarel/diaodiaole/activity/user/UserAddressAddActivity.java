/*
 * Form screen that adds a new delivery address or edits an existing one; the boolean "isEdit"
 * extra read in onCreate picks the mode. In edit mode, onPageLoad fetches the record named by the
 * "addressID" extra, and fillForm copies it into the inputs and into the province, city and
 * district id fields. Tapping the area view opens UserAreaListActivity with request code 0, and
 * its result overwrites those ids and the area text. On submit, validateInput captures the trimmed
 * consignee, phone and detail values. Only then does submitAddress or updateAddress send them, and
 * a server code of 100 closes the page with RESULT_OK.
 */
package com.gardarel.diaodiaole.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserAddressInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.net.api.ApiRequests2;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;

/**
 * 添加，编辑用户地址
 */
public class UserAddressAddActivity extends BaseActivity2 implements
		OnClickListener {

	/**
	 * Inputs that validateInput reads and that fillForm writes in edit mode.
	 */
	private EditText receiverNameEdit, receiverPhoneEdit, detailAddressEdit;
	/**
	 * Region ids sent with the address; they are set either by fillForm or by the area picker
	 * result, and an empty or null provinceId blocks submit.
	 */
	private String provinceId, cityId, districtId;
	private TextView areaView, defaultView, submitView;
	/**
	 * Read once in onCreate; it picks the title, the first load state and whether submit edits or
	 * adds.
	 */
	private boolean isEdit;
	private UserAddressInfo addressInfo;
	/**
	 * Trimmed values captured by validateInput; the request methods send whatever these hold, so
	 * validation must run just before them.
	 */
	private String consignee, telPhone, addressDetail;


	/**
	 * Sends a new address; the default flag comes from the selected state of defaultView and is
	 * sent as "1" or "0". When a reply arrives the progress dialog is dismissed and the server
	 * message is shown, and only code 100 closes the page with RESULT_OK.
	 */
	private void submitAddress() {
		boolean isDefault = defaultView.isSelected();
		String userID = UserSession.getUserId(getPageContext());
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		addRequestCallToMap("addAddress", ApiRequests2.addAddressInfo(userID,
				consignee, telPhone, provinceId, cityId, districtId,
				addressDetail, isDefault ? "1" : "0", (call, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext() , response.msg);
					// 100成功
					if (100 == response.code) {
						setResult(Activity.RESULT_OK);
						finish();
					}
				}, (call, e) -> {
					ErrorHandler.handleError(getPageContext() , call , e);
				}));
	}

	/**
	 * 验证输入信息是否有效
	 * @return 输入有效时返回 true
	 */
	private boolean validateInput() {
		// The checks run in order (name, phone, phone length, area, detail) and stop at the first
		// failure with its own toast.
		consignee = receiverNameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(consignee)) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.input_receiver_name);
			return false;
		}
		telPhone = receiverPhoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(telPhone)) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.input_receiver_phone);
			return false;
		}
		// Rejects phones shorter than 11 characters after trimming; e.g. "1381234567" (10
		// characters) fails, while any longer text passes, since no digit check is made.
		if (receiverPhoneEdit.getText().toString().trim().length() < 11) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_address_real_phone);
			return false;
		}
		// Only the province id is checked; city and district ids are sent as they stand.
		if (TextUtils.isEmpty(provinceId)) {
			MessageUtils.getInstance().showToast(getPageContext() , R.string.ua_area_hint);
			return false;
		}

		addressDetail = detailAddressEdit.getText().toString().trim();
		if (TextUtils.isEmpty(addressDetail)) {
			MessageUtils.getInstance().showToast(getPageContext() , R.string.details_address_hint);
			return false;
		}
		return true;
	}

	// 修改地址
	private void updateAddress() {
		// Works like submitAddress but calls the edit request and also passes the "addressID"
		// extra that identifies the record being changed.
		boolean isDefault = defaultView.isSelected();
		String userID = UserSession.getUserId(getPageContext());
		MessageUtils.getInstance().showProgressDialog(getPageContext() , R.string.waiting);
		addRequestCallToMap("addAddress", ApiRequests2.editAddressInfo(userID,
				consignee, telPhone, provinceId, cityId, districtId,
				addressDetail, isDefault ? "1" : "0", getIntent()
						.getStringExtra("addressID"), (callB, responseB) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext() , responseB.msg);
					// 100成功
					if (100 == responseB.code) {
						setResult(Activity.RESULT_OK);
						finish();
					}
				}, (call, e) -> {
					ErrorHandler.handleError(getPageContext() , call);
				}));
	}

	// 自定义方法,加载收货地址数据
	private void loadAddressDetails() {
		// Fetches the record named by the "addressID" extra. Code 100 fills the form and shows it,
		// 101 switches to the no-data view, and any other code or a failed call shows the failed
		// view.
		addRequestCallToMap("getAddressDetails", ApiRequests2.userAddressModel(
		        getIntent().getStringExtra("addressID"), (call, response) -> {
                    int code = response.code;
                    if (100 == code) {
                        addressInfo = (UserAddressInfo) response.object;
                        fillForm();
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == code) {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, e) -> {
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }));
	}

	private void bindListeners() {
		defaultView.setOnClickListener(this);
		areaView.setOnClickListener(this);
		submitView.setOnClickListener(this);
	}

	// 自定义方法,加载收货地址
	private void fillForm() {
		// Runs only after a code-100 detail reply has set addressInfo.
		receiverNameEdit.setText(addressInfo.getConsignee());
		receiverNameEdit.setSelection(addressInfo.getConsignee().length());
		receiverPhoneEdit.setText(addressInfo.getTelPhone());
		// The area text is the three names joined with no separator, the same form
		// onActivityResult builds from the picker.
		areaView.setText(addressInfo.getProvinceName()
				+ addressInfo.getCityName() + addressInfo.getDistrictName());
		provinceId = addressInfo.getProvinceID();
		cityId = addressInfo.getCityID();
		districtId = addressInfo.getDistrictID();
		detailAddressEdit.setText(addressInfo.getAddressDetail());
		// The default flag is kept as the selected state of defaultView; "1" selects it, and any
		// other value or null clears it.
		defaultView.setSelected("1".equals(addressInfo.getIsDefault()));
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_address_add,
				null);
		// The form is inflated into the base class's container rather than set as the content
		// view.
		getContainerView().addView(view);
		receiverNameEdit = (EditText) getViewByID(view, R.id.et_address_add_name);
		receiverPhoneEdit = (EditText) getViewByID(view, R.id.et_address_add_phone);
		areaView = (TextView) getViewByID(view, R.id.tv_address_add_choose_area);
		detailAddressEdit = (EditText) getViewByID(view, R.id.et_address_add_detail);
		defaultView = (TextView) getViewByID(view, R.id.tv_address_default);
		submitView = (TextView) getViewByID(view, R.id.tv_address_submit);
	}

	@Override
	protected void onPageLoad() {
		loadAddressDetails();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the area picker (request code 0) is handled; a cancelled pick
		// keeps the previous area and ids.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case 0:
					provinceId = data.getStringExtra("provinceId");
					cityId = data.getStringExtra("cityId");
					districtId = data.getStringExtra("districtId");
					String provinceName = data.getStringExtra("provinceName");
					String cityName = data
							.getStringExtra("cityName");
					String districtName = data
							.getStringExtra("districtName");
					areaView.setText(provinceName + cityName + districtName);
					break;

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_address_add_choose_area:
				Intent intent = new Intent(getPageContext(),
						UserAreaListActivity.class);
				// Starts the picker at layer 1 under parent "1"; the picker closes without a
				// result if Back is pressed at this starting layer.
				intent.putExtra("layerId", 1);
				intent.putExtra("pid", "1");
				startActivityForResult(intent, 0);
				break;
			case R.id.tv_address_default:
				// Tapping the default view flips its selected state, which is the only place the
				// flag is held until submit.
				boolean isSelected = !defaultView.isSelected();
				defaultView.setSelected(isSelected);
				break;
			case R.id.tv_address_submit:
				// 先对用户信息进行判断
				if (validateInput()) {
					// Reached only after validateInput has passed, so the captured fields hold the
					// current input.
					if (isEdit) {
						updateAddress();
					} else {
						submitAddress();
					}
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView so the title and load state match the mode. In add mode the empty
		// form is shown at once, while in edit mode it stays loading until the detail reply
		// arrives.
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		if (isEdit) {
			getTopViewManager().getTitleTextView().setText(getResources().getText(R.string.add_edit));
			getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		} else {
			getTopViewManager().getTitleTextView().setText(getResources().getText(R.string.add_address));
			getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
		}
		initView();
		bindListeners();
	}

}
