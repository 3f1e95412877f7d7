/*
 * Lets the user enter a minimum and a maximum draw number and submits them for the activitiesID
 * passed in the Intent. The submit click checks that both trimmed fields are non-empty.
 * submitDrawNum then shows a progress dialog, sends the pair to the server, and closes the screen
 * only when the reply code is 100.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;

import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.net.api.ApiRequests2;

/**
 * 开奖设置
 */
public class UserOpenDrawNumActivity extends BaseActivity {

    /**
     * Both fields belong to the layout inflated in initView, so they are only set once onCreate
     * has run.
     */
    private EditText										minInput,		// 最小值输入
	maxInput;		// 最大值输入
    private TextView										submitButton;	// 提交

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getTopViewManager().getTitleTextView().setText(R.string.open_draw_num);
	getTopViewManager().getTitleTextView().setTypeface(Typeface.DEFAULT_BOLD);
	initView();
    }

    private void initView() {
	View contentView = View.inflate(getPageContext(), R.layout.activity_user_open_draw_num, null);
	getContainerView().addView(contentView);
	minInput = (EditText)contentView.findViewById(R.id.et_user_open_draw_num_min);
	maxInput = (EditText)contentView.findViewById(R.id.et_user_open_draw_num_max);
	submitButton = (TextView)contentView.findViewById(R.id.tv_user_open_draw_num);

	submitButton.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		String min = minInput.getText().toString().trim();
		String max = maxInput.getText().toString().trim();
		// Only emptiness is checked here; the trimmed strings are sent exactly as typed, with no
		// numeric or ordering check in this code.
		if (TextUtils.isEmpty(min)) {
		    MessageUtils.getInstance().showToast(getPageContext(), R.string.open_draw_num_min_input_pls);
		    return;
		}
		if (TextUtils.isEmpty(max)) {
		    MessageUtils.getInstance().showToast(getPageContext(), R.string.open_draw_num_max_input_pls);
		    return;
		}
		// activitiesID is read from the Intent at each click, not cached.
		submitDrawNum(getIntent().getStringExtra("activitiesID"), min, max);
	    }
	});
    }

    /**
     * 提交数字
     * 
     * @param activityId
     *            活动id
     * @param min
     *            最小值
     * @param max
     *            最大值
     */
    private void submitDrawNum(String activityId, String min, String max) {
	// This waiting dialog cannot be dismissed by the user. Both callbacks close it.
	MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
	ApiRequests2.userOpenNum(activityId, min, max, (call, response) -> {
	    MessageUtils.getInstance().dismissProgressDialog();
	    // The server message is toasted on every reply, success or not. Only code 100 closes the
	    // screen, so on any other code the user stays here with the entered values.
	    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
	    if (response.code == 100) {
		finish();
	    }
	}, (call, error) -> {
	    MessageUtils.getInstance().dismissProgressDialog();
	    // A failed request is passed to ErrorHandler along with the call, and the screen stays
	    // open.
	    ErrorHandler.handleError(getPageContext(), call);
	});
    }

}
