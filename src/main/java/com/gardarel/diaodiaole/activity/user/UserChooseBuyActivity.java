/*
 * Takes an order for the item whose id arrives in the "news_id" intent extra. The buyer enters
 * quantity, name, phone, area and address. Tapping the area row opens UserAreaListActivity, and
 * its result fills the area text and the three region ids. submitOrder checks the fields in order,
 * stops at the first problem with a prompt, and closes with RESULT_OK only when the server returns
 * code 100.
 */
package com.gardarel.diaodiaole.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.utils.UserSession;

import app.net.api.ApiRequests2;
import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;

/**
 * 提交订单
 */
public class UserChooseBuyActivity extends BaseActivity implements View.OnClickListener {
    private EditText numberInput;
    private EditText nameEdit;
    private EditText phoneEdit;
    private LinearLayout areaLayout;
    private TextView areaText;
    private EditText addressEdit;
    private TextView submitText;
    /**
     * The region ids are set together only in onActivityResult and stay null until an area has
     * been picked.
     */
    private String provinceId;
    private String cityId;
    private String districtId;

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The fields are checked top to bottom, so only the first missing or invalid one is
        // reported on each tap.
        String num = numberInput.getText().toString().trim();
        if (TextUtils.isEmpty(num)) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.user_please_input_choose_buy_num));
            return;
        }
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.user_please_input_choose_name));
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.user_please_input_choose_phone));
            return;
        } else if (phone.length() < 11) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.user_please_input_true_phone));
            return;
        }
        String area = areaText.getText().toString().trim();
        // The area is checked through its displayed text, which is filled in the same step that
        // sets the region ids.
        if (TextUtils.isEmpty(area)) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.user_please_input_choose_area));
            return;
        }
        String address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.user_please_input_choose_address));
            return;
        }
        MessageUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting), false);
        // The ids sent are the ones stored by the last area selection, alongside the trimmed form
        // values.
        addRequestCallToMap("addNewsOrder", ApiRequests2.addNewsOrder(getIntent().getStringExtra("news_id"),
                UserSession.getUserId(getPageContext()), num, name, phone, provinceId,
                cityId, districtId, address, (call, result) -> {
                    MessageUtils.getInstance().showToast(getPageContext(), result.msg);
                    MessageUtils.getInstance().dismissProgressDialog();
                    // Any code other than 100 leaves the form open with the server's message, so
                    // the user can correct it and resubmit.
                    if (100 == result.code) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (call, t) -> ErrorHandler.handleError(getPageContext(), call, t)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 10:
                // The province, city and district names are joined with no separator to make the
                // displayed area.
                areaText.setText(data.getStringExtra("provinceName")
                        + data.getStringExtra("cityName") + data.getStringExtra("districtName"));
                provinceId = data.getStringExtra("provinceId");
                cityId = data.getStringExtra("cityId");
                districtId = data.getStringExtra("districtId");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_buy_area:
                // Request code 10 is the only one onActivityResult handles; the other cases fall
                // through to the default branch.
                startActivityForResult(new Intent(getPageContext(), UserAreaListActivity.class), 10);
                break;
            case R.id.tv_choose_buy_submit:
                submitOrder();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(getString(R.string.user_submit_choose_buy_title));
        getContainerView().addView(createView());
        bindListeners();
    }

    private void bindListeners() {
        areaLayout.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    private View createView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_choose_buy, null);
        numberInput = getViewByID(view, R.id.et_choose_buy_num);
        nameEdit = getViewByID(view, R.id.et_choose_buy_name);
        phoneEdit = getViewByID(view, R.id.et_choose_buy_phone);
        areaLayout = getViewByID(view, R.id.ll_choose_buy_area);
        areaText = getViewByID(view, R.id.tv_choose_buy_area);
        addressEdit = getViewByID(view, R.id.et_choose_buy_address);
        submitText = getViewByID(view, R.id.tv_choose_buy_submit);
        return view;
    }
}
