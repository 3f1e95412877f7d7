/*
 * Binds or changes the user's Alipay account. The name and account fields are prefilled from the
 * "aliPayRealName" and "aliPayAccount" intent extras. The bind button sends both, with the session
 * user ID, in one request. A code-100 reply sets result -1, which is the value of
 * Activity.RESULT_OK, and closes the page. Any other reply shows the server's message and leaves
 * the form open.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.net.api.ApiRequests2;

public class UserBandAliPayActivity extends BaseActivity implements View.OnClickListener {
    private TextView bandView;
    private EditText nameEdit;
    private EditText accountEdit;
    /**
     * These defaults are overwritten in onCreate by getStringExtra, which returns null for a
     * missing extra. TextView.setText shows null as empty text.
     */
    private String aliPayAccount = "";
    private String aliPayRealName = "";

    private void submit() {
        // Name is checked before account, both after trimming. The first blank field gets a toast,
        // and nothing is sent.
        String name = nameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_person_band_alipay_please_input_name);
            return;
        }
        String account = accountEdit.getText().toString().trim();
        if(TextUtils.isEmpty(account)){
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_person_band_alipay_please_input_accountID);
            return;
        }
        String userID = UserSession.getUserId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The request takes the account before the name, the opposite of the order the fields are
        // checked in.
        addRequestCallToMap("editUserAlipay", ApiRequests2.editUserAlipay(userID, account, name, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (response.code == 100) {
                // -1 is the value of Activity.RESULT_OK.
                setResult(-1);
                this.finish();
            } else {
                MessageUtils.getInstance().dismissProgressDialog();
            }
        }, (call, error) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            ErrorHandler.handleError(getPageContext(), call);

        }));
    }

    private void setListeners(){
        bandView.setOnClickListener(this);
    }

    private View createView(){
        View view = View.inflate(getPageContext(), R.layout.activity_user_center_band_alipay, null);
        nameEdit = (EditText) getViewByID(view, R.id.et_alipay_name);
        accountEdit = (EditText) getViewByID(view, R.id.et_alipay_account);
        bandView = (TextView) getViewByID(view, R.id.tv_alipay_band);
        nameEdit.setText(aliPayRealName);
        // The cursor goes to the trimmed length. A prefilled name with trailing spaces, such as
        // "Ann " (length 3 after trimming), leaves the cursor before the space.
        nameEdit.setSelection(nameEdit.getText().toString().trim().length());
        accountEdit.setText(aliPayAccount);
        return view;
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_alipay_band){
            submit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_info_band_zfbao);
        aliPayAccount = getIntent().getStringExtra("aliPayAccount");
        aliPayRealName = getIntent().getStringExtra("aliPayRealName");
        // createView runs after the extras are read, because it copies them into the fields.
        getContainerView().addView(createView());
        setListeners();
    }

}
