/*
 * Creates or edits a merchant's after-sale address, or a pick-up address when the address type is
 * "3". refundId stays "0" unless a non-empty "refundID" extra is given. "0" means a blank form and
 * an add request. Any other value means the existing address is fetched in onPageLoad, filled into
 * the form and saved with an edit request. The area row opens UserAreaListActivity, whose result
 * sets the province, city and district ids. Save validates the form and, on response code 100,
 * finishes with RESULT_OK.
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.user.UserAreaListActivity;
import com.gardarel.diaodiaole.model.MerchantRefundAddressInfo;

import app.net.api.MerchantApi;
import app.base.utils.ErrorHandler;
import app.base.ui.activity.BaseActivity2;

public class MerchantAfterSaleAddressActivity extends BaseActivity2 {
    private EditText receiverNameEdit, receiverPhoneEdit, streetEdit;
    private TextView areaText, saveText;

    /**
     * "0" selects add mode throughout this class: onCreate shows the form at once, and
     * submitAddress calls the add API instead of the edit API.
     */
    private String refundId = "0";
    private String addressType;
    private MerchantRefundAddressInfo addressInfo;
    /**
     * Null until a loaded address or the area picker sets them; submitAddress checks only
     * provinceId.
     */
    private String provinceId, cityId, districtId;

    private void fillAddressFields() {
        provinceId = addressInfo.getProvinceID();
        cityId = addressInfo.getCityID();
        districtId = addressInfo.getDistrictID();
        receiverNameEdit.setText(addressInfo.getConsignee());
        receiverPhoneEdit.setText(addressInfo.getTelPhone());
        // The three names are joined with no separator, so names "A", "B" and "C" show as "ABC".
        areaText.setText(addressInfo.getProvinceName() + addressInfo.getCityName() + addressInfo.getDistrictName());
        streetEdit.setText(addressInfo.getAddressDetail());
    }

    private void bindListeners() {
        areaText.setOnClickListener(view -> {
            Intent intent = new Intent(getPageContext(), UserAreaListActivity.class);
            // Request code 0 is matched in onActivityResult to read the chosen area.
            startActivityForResult(intent, 0);
        });
        saveText.setOnClickListener(view -> submitAddress());
    }

    /**
     * Passing a null, empty or "0" refundId opens the screen in add mode; any other id opens it to
     * edit that address.
     */
    public static void start(Context context, String joinId, String addressType, String refundId) {
        Intent intent = new Intent(context, MerchantAfterSaleAddressActivity.class);
        intent.putExtra("joinID", joinId);
        intent.putExtra("addressType", addressType);
        intent.putExtra("refundID", refundId);
        context.startActivity(intent);
    }

    /**
     * Checks name, phone, area and street in that order and stops at the first missing one with a
     * toast; values are trimmed, so whitespace-only input counts as missing. Both request branches
     * show a progress dialog and dismiss it on any server reply. They then toast the server
     * message and finish with RESULT_OK only for code 100.
     */
    private void submitAddress() {
        if (TextUtils.isEmpty(receiverNameEdit.getText().toString().trim())) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.please_input_receiver_name);
            return;
        }
        if (TextUtils.isEmpty(receiverPhoneEdit.getText().toString().trim())) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.please_input_receiver_phone);
            return;
        }
        if (TextUtils.isEmpty(provinceId)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.please_choose_receiver_address);
            return;
        }
        if (TextUtils.isEmpty(streetEdit.getText().toString().trim())) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.please_input_receiver_street);
            return;
        }
        // Both calls send the same form values; the edit call also passes refundId as its first
        // argument.
        if ("0".equals(refundId)) {
            MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
            addRequestCallToMap("addAfterSaleAddress", MerchantApi.addMerchantRefundAddress(getIntent().getStringExtra("joinID"), provinceId, cityId, districtId, streetEdit.getText().toString().trim(), receiverNameEdit.getText().toString().trim(),
                    receiverPhoneEdit.getText().toString().trim(), addressType, (call, response) -> {
                        MessageUtils.getInstance().dismissProgressDialog();
                        MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                        if (100 == response.code) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, (call, error) -> ErrorHandler.handleError(getPageContext(), call)));
        } else {
            MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
            addRequestCallToMap("editAfterSaleAddress", MerchantApi.editMerchantRefundAddress(refundId, getIntent().getStringExtra("joinID"), provinceId, cityId, districtId, streetEdit.getText().toString().trim(), receiverNameEdit.getText().toString().trim(),
                    receiverPhoneEdit.getText().toString().trim(), addressType, (call, response) -> {
                        MessageUtils.getInstance().dismissProgressDialog();
                        MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                        if (100 == response.code) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, (call, error) -> ErrorHandler.handleError(getPageContext(), call)));
        }

    }

    private void initView() {
        receiverNameEdit = findViewById(R.id.et_receiver_address_name);
        receiverPhoneEdit = findViewById(R.id.et_receiver_address_phone);
        areaText = findViewById(R.id.tv_receiver_address);
        streetEdit = findViewById(R.id.et_receiver_address_street);
        saveText = findViewById(R.id.tv_receiver_address_save);
    }

    @Override
    protected void onPageLoad() {
        // Fetches the address for refundId. Code 100 fills the form, and code 101 is treated as a
        // successful load that leaves the form empty. Any other code, or a network error, shows
        // the failed state.
        addRequestCallToMap("getAfterSaleAddress", MerchantApi.getMerchantRefundAddressInfo(refundId, (call, response) -> {
            if (100 == response.code) {
                addressInfo = (MerchantRefundAddressInfo) response.object;
                fillAddressFields();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, error) -> {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            // data is checked for null even on RESULT_OK before the six area extras are read.
            if (null != data) {
                provinceId = data.getStringExtra("provinceId");
                cityId = data.getStringExtra("cityId");
                districtId = data.getStringExtra("districtId");
                areaText.setText(data.getStringExtra("provinceName") + data.getStringExtra("cityName") + data.getStringExtra("districtName"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addressType = getIntent().getStringExtra("addressType");
        // "3" switches the title to the pick-up address text; any other value, including null,
        // uses the after-sale address title.
        if ("3".equals(addressType)) {
            getTopViewManager().getTitleTextView().setText(R.string.user_center_business_pick_up_address);
        } else {
            getTopViewManager().getTitleTextView().setText(R.string.after_sale_address);
        }
        // A null or empty extra keeps the default "0", that is, add mode.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("refundID"))) {
            refundId = getIntent().getStringExtra("refundID");
        }
        View contentView = View.inflate(getPageContext(), R.layout.merchant_activity_after_sale_address, null);
        getContainerView().addView(contentView);
        // Runs only after the layout is added to the container, because initView looks views up
        // through the activity rather than through contentView.
        initView();
        bindListeners();
        // Add mode has nothing to fetch, so the form is shown at once. Edit mode starts in the
        // loading state, which onPageLoad's callbacks move to success or failure.
        if ("0".equals(refundId)) {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        } else {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }
}
