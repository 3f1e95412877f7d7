/*
 * Adds a new member card, or edits an existing one. The "memberCardID" extra is "0" for add mode,
 * and any other value means edit mode. In add mode the page starts ready, and setListeners loads
 * the system templates at once; listAdapter shows them three at a time until the "more" row is
 * tapped. In edit mode onPageLoad fetches the card, fillForm fills the fields and then loads the
 * templates, and galleryAdapter shows them with the card's template checked. An uploaded image
 * comes back through onActivityResult as a template "0" row at the top. submit checks the fields,
 * takes the template ID and background from whichever adapter is in use, and sends them.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.adapter.user.MemberCardBgAdapter;
import com.gardarel.diaodiaole2.adapter.user.MemberCardBgAdapter2;

import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.InputFilterUtils;
import app.dialog.Dialogs;
import app.net.api.ApiRequests2;

import java.util.ArrayList;
import java.util.List;

public class UserAddMemberCardActivity extends BaseActivity2 implements View.OnClickListener {

    private EditText nameEdit;
    private EditText valueEdit;
    private EditText numEdit;
    private EditText priceEdit;
    private TextView uploadView;
    private RecyclerView recyclerView;
    private RelativeLayout moreLayout;
    private TextView sureView;
    /**
     * "0" in add mode, otherwise the ID of the card being edited. Read once in onCreate, then
     * checked throughout to choose the mode.
     */
    private String memberCardID;
    /**
     * System templates from the server, possibly with template "0" rows put at index 0 for the
     * card's own image or an upload. listAdapter shows a prefix of this list, so positions from
     * either adapter index straight into it.
     */
    private List<UserInfo> templateList;
    /**
     * The card being edited; set only by a successful onPageLoad, so it is null in add mode.
     */
    private UserInfo cardInfo;
    private boolean showAll = false;//默认显示三条
    /**
     * 选择好的会员卡模板ID
     */
    private String templateID = "";

    /**
     * 旧的会员卡模版图片
     */
    private String backgroundGallery = "";

    /**
     * 用户自定义上传图片
     */
    private String bgImageUrl = "";

    /**
     * 系统模板列表，适配器
     */
    private MemberCardBgAdapter2 listAdapter;

    /**
     * 会员卡编辑列表资源
     */
    private MemberCardBgAdapter galleryAdapter;

    private void submit() {
        // Name, value, count and price are checked in that order after trimming. The first blank
        // one gets its own toast, and nothing is sent.
        String name = nameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_add_member_card_please_input_name);
            return;
        }
        String value = valueEdit.getText().toString().trim();
        if (TextUtils.isEmpty(value)){
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_add_member_card_please_input_value);
            return;
        }
        String num = numEdit.getText().toString().trim();
        if (TextUtils.isEmpty(num)){
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_add_member_card_please_input_num);
            return;
        }
        String price = priceEdit.getText().toString().trim();
        if (TextUtils.isEmpty(price)){
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_add_member_card_please_input_price);
            return;
        }
        String mTemplateID = "";
        String mBgGallery = "";
        // Add mode reads the row selected in listAdapter, and edit mode reads the row checked in
        // galleryAdapter. Both positions come from the same templateList.
        boolean isAdd = "0".equals(memberCardID);
        if (isAdd) {
            // 判断添加还是编辑
            int position = null == listAdapter ? -1 : listAdapter.getSelectedPosition();
            if (-1 != position) {
                UserInfo info = templateList.get(position);
                mTemplateID = info.getTemplateID();
                mBgGallery = info.getMemberCardBackgroundGallery();
            } else {
                // -1 means no template was picked, which is sent as template ID "0" with any uploaded image.
                mTemplateID = "0";
                mBgGallery = bgImageUrl;
            }
        } else {
            int position = galleryAdapter.getCheckedPosition();
            if (-1 != position) {
                UserInfo info = templateList.get(position);
                mTemplateID = info.getTemplateID();
                mBgGallery = info.getMemberCardBackgroundGallery();
            } else {
                mTemplateID = "0";
                mBgGallery = bgImageUrl;
            }
        }
        // mTemplateID is only empty here if a chosen template has an empty ID, so the check also
        // stops template "0" when it has no image.
        if (TextUtils.isEmpty(bgImageUrl) && TextUtils.isEmpty(mTemplateID)
                || "0".equals(mTemplateID) && TextUtils.isEmpty(mBgGallery)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_add_member_card_upload_choose_bg_img);
            return;
        } else {
            // For template "0", the chosen image becomes bgImageUrl, which is the image argument
            // the request sends. Example: after an upload, the new "0" row sits at index 0;
            // selecting it gives mTemplateID "0" and mBgGallery the uploaded URL, which is then
            // sent.
            if ("0".equals(mTemplateID)) {
                bgImageUrl = mBgGallery;
            }
        }
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        String userID = UserSession.getUserId(getPageContext());
        // For a system template the request carries that template's ID, and bgImageUrl keeps
        // whatever value it already held.
        addRequestCallToMap("addOrEditBusinessMemberCardInfo", ApiRequests2.addOrEditMemberCard(userID, memberCardID, name, value, num, bgImageUrl, price, mTemplateID, (call, response) -> {
            // success
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            // The server's message is shown whatever the code. Only code 100 sets RESULT_OK and
            // closes the page; any other code leaves the form open.
            MessageUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, (call, e) -> {
            // error
            MessageUtils.getInstance().dismissProgressDialog();
            ErrorHandler.handleError(getPageContext(), call, e);
        }));
    }

    private void refreshList() {
        // Edit mode always shows the full list in a new galleryAdapter, with the card's template
        // ID for the first check, and hides the "more" row. In edit mode the first call comes
        // through fillForm, after cardInfo is set.
        if (!"0".equals(memberCardID)) {
            recyclerView.setVisibility(View.VISIBLE);
            galleryAdapter = new MemberCardBgAdapter(getPageContext(), templateList, cardInfo.getTemplateID());
            recyclerView.setAdapter(galleryAdapter);
            moreLayout.setVisibility(View.GONE);
        } else if (null != templateList && templateList.size() > 0) {
            List<UserInfo> dataList = new ArrayList<>();
            if (showAll) {
                dataList.addAll(templateList);
                moreLayout.setVisibility(View.GONE);
            } else {
                // Math.min keeps subList inside the list when there are fewer than three
                // templates; for example, 2 templates gives subList(0, 2). The "more" row shows
                // whenever showAll is false, even when nothing is hidden.
                dataList.addAll(templateList.subList(0, Math.min(templateList.size(), 3)));
                moreLayout.setVisibility(View.VISIBLE);
            }
            recyclerView.setVisibility(View.VISIBLE);
            listAdapter = new MemberCardBgAdapter2(getPageContext(), dataList);
            recyclerView.setAdapter(listAdapter);
        } else {
            // With no templates, in add mode, both the list and the "more" row are hidden.
            recyclerView.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
        }
    }

    /**
     *
     * 加载系统模版
     */
    private void loadSystemTemplates() {
        // The two string arguments passed here are "1" and the largest int value.
        addRequestCallToMap("memberCardSystemTemplateList", ApiRequests2.memberCardSystemTemplateList("1", "2147483647", (call, response) -> {
            if (100 == response.code) {
                // The assignment replaces the whole list, including any upload row
                // onActivityResult put in before this response arrived.
                templateList = (List<UserInfo>) response.object;
                // 编辑不存在的模版
                if ("0".equals(templateID)) {
                    UserInfo info = new UserInfo();
                    info.setTemplateID(templateID);
                    info.setMemberCardBackgroundGallery(backgroundGallery);
                    templateList.add(0, info);
                }
                refreshList();
            } else {
                // On a non-100 code the server's message is shown, and the current list and
                // adapters are left unchanged.
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> ErrorHandler.handleError(getPageContext(), call, e)));

    }

    private void setListeners() {
        uploadView.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        sureView.setOnClickListener(this);
        // Only add mode loads templates here. Edit mode waits for fillForm, so cardInfo exists
        // before refreshList reads it.
        if ("0".equals(memberCardID)) {
            loadSystemTemplates();
        }
    }

    private View createView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_add_member_card, null);
        nameEdit = (EditText) getViewByID(view, R.id.et_add_member_card_name);
        valueEdit = (EditText) getViewByID(view, R.id.et_add_member_card_value);
        numEdit = (EditText) getViewByID(view, R.id.et_add_member_card_num);
        priceEdit = (EditText) getViewByID(view, R.id.et_add_member_card_price);
        uploadView = (TextView) getViewByID(view, R.id.tv_add_member_card_upload);
        recyclerView = (RecyclerView) getViewByID(view, R.id.rv_add_member_card_list);
        moreLayout = (RelativeLayout) getViewByID(view, R.id.rl_add_member_card_more);
        sureView = (TextView) getViewByID(view, R.id.tv_add_member_card_sure);
        // Value and price get the same decimal input filter; the name and count fields get none
        // here.
        InputFilterUtils.setDecimalFilter(valueEdit, 2, 10);
        InputFilterUtils.setDecimalFilter(priceEdit, 2, 10);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getPageContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        return view;
    }

    /**
     * 填充表单 即 edit界面数据填充
     */
    private void fillForm() {
        nameEdit.setText(cardInfo.getGradeName());
        valueEdit.setText(cardInfo.getFaceValue());
        // The count field shows the card's total, which is remaining plus lottery-frozen plus
        // sold. For example, 10 + 2 + 8 shows 20. Integer.parseInt throws NumberFormatException if
        // any of these strings is null or not a whole number.
        int residueNum = Integer.parseInt(cardInfo.getResidueNum());
        int lotteryFrozenNum = Integer.parseInt(cardInfo.getLotteryFrozenNum());
        int saleNum = Integer.parseInt(cardInfo.getSaleNum());
        int mSaleNum = residueNum + lotteryFrozenNum + saleNum;
        numEdit.setText(String.valueOf(mSaleNum));
        priceEdit.setText(cardInfo.getBuyPrice());
        // Each cursor is moved to the end of its prefilled text.
        nameEdit.setSelection(nameEdit.getText().toString().length());
        valueEdit.setSelection(valueEdit.getText().toString().length());
        numEdit.setSelection(numEdit.getText().toString().length());
        priceEdit.setSelection(priceEdit.getText().toString().length());
        if ("0".equals(memberCardID)) {
            sureView.setText(getPageContext().getString(R.string.user_center_add_member_card_sure_add));
        } else {
            sureView.setText(getPageContext().getString(R.string.user_center_add_member_card_sure_edit));
        }
        // Templates are loaded only now, because refreshList's edit branch reads
        // cardInfo.getTemplateID().
        loadSystemTemplates();

    }

    @Override
    protected void onPageLoad() {
        // Fetches the card by memberCardID. Code 100 fills the form and shows the content; any
        // other code, or an error, shows the failed state.
        addRequestCallToMap("fishingAppointment", ApiRequests2.businessMemberCardInfo(memberCardID, (call, response) -> {
            if (100 == response.code) {
                cardInfo = (UserInfo) response.object;
                fillForm();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, e) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // 2 is the request code onClick uses to open the upload page, and the result carries
            // the image under "sourceImgUrl".
            if (2 == requestCode) {
                String url = data.getStringExtra("sourceImgUrl");
                // The upload becomes both the custom URL and the stored gallery image, and a "0"
                // entry is put at the top. templateList is created here if it has not loaded yet.
                bgImageUrl = url;
                backgroundGallery = bgImageUrl;
                // 新的上传图片模板
                UserInfo newModel = new UserInfo();
                newModel.setTemplateID("0");
                newModel.setMemberCardBackgroundGallery(bgImageUrl);
                if (null == templateList) {
                    templateList = new ArrayList<>();
                }
                // Every upload inserts another row at index 0. Repeated uploads therefore stack
                // several "0" rows, newest first.
                templateList.add(0, newModel);
                refreshList();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the page closes only when the dialog returns
        // POSITIVE.
        Dialogs.showConfirmDialog(getPageContext(),getString(R.string.user_center_sure_cancel),((dialog, action) -> {
            if(action == HHSoftDialogActionEnum.POSITIVE){
                finish();
            }
        }));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_member_card_upload:
                Intent intent = new Intent(getPageContext(), UserMemberCardUploadBgActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_add_member_card_more:
                // Nothing sets showAll back to false, so every later refreshList in add mode shows
                // the full list.
                showAll = true;
                refreshList();
                break;
            case R.id.tv_add_member_card_sure:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // memberCardID is read before setListeners and the mode checks below, since both depend on
        // it.
        memberCardID = getIntent().getStringExtra("memberCardID");
        getContainerView().addView(createView());
        if ("0".equals(memberCardID)) {

            getTopViewManager().getTitleTextView().setText(R.string.user_center_add_member);
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        } else {
            // Edit mode keeps the card's current template ID and image from the intent.
            // loadSystemTemplates uses them to rebuild a "0" row when that ID is "0".
            templateID = getIntent().getStringExtra("templateID");
            backgroundGallery = getIntent().getStringExtra("backgroundGallery");
            getTopViewManager().getTitleTextView().setText(R.string.user_center_edit_member);
            // Tapping the no-data view switches the page back to the loading state.
            getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
        setListeners();
        // The top bar's back view shows the same confirmation as the system back key.
        getTopViewManager().backTextView().setOnClickListener(view -> Dialogs.showConfirmDialog(getPageContext(),getString(R.string.user_center_sure_cancel),((dialog, action) -> {
            if(action== HHSoftDialogActionEnum.POSITIVE){
                finish();
            }
        })));
    }

}
