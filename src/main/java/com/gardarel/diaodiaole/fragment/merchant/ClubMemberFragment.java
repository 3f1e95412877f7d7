/*
 * Lists the members of a club, lets a merchant delete one through a swipe menu, and lets them pick
 * members to receive a club message. Each successful load calls toggleSelectMode, which first adds
 * a send button below the list. Tapping that button sets selectMode and swaps the button for a bar
 * with select-all and send. It also marks every item editable and unselected and turns off swipe
 * and pull refresh. Row taps and select-all update the items' selected flags, selectedIds and
 * allSelected, and the send action turns these into an Intent for MerchantSendClubMassageActivity.
 */
package com.gardarel.diaodiaole.fragment.merchant;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.view.swipe.SwipeMenuItem;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.merchant.MerchantSendClubMassageActivity;
import com.gardarel.diaodiaole.model.ClubApplyJoinInfo;

import app.ui.SwipeListFragment;
import app.dialog.Dialogs;
import app.net.api.MerchantApi;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class ClubMemberFragment extends SwipeListFragment<ClubApplyJoinInfo> {
    /**
     * User IDs of the chosen members, in the order they were picked; sent as the "IDList" extra.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Club join ID from the "joinID" argument, used for loading and passed on to the message
     * screen.
     */
    private String joinId;
    /**
     * allSelected mirrors the select-all icon. selectMode is only ever set to true, by the send
     * button.
     */
    private boolean allSelected = false, selectMode = false;
    /**
     * Kept so that list callbacks can redraw rows after changing their flags.
     */
    private ClubMemberAdapter adapter2;
    private View bottomView;
    /**
     * selectAllView and sendView come from the inflated bottom bar; sendButton is the single
     * button shown before select mode.
     */
    private TextView selectAllView, sendView, sendButton;


    /**
     * Gives every row one delete item, 60dp wide, on the base color. Tapping it asks for
     * confirmation and hands the row position to DeleteMemberListener, which does the delete and
     * the reload.
     */
    private void initSwipeMenu() {
        getListView().setMenuCreator((menu, position) -> {
            SwipeMenuItem item = new SwipeMenuItem(getPageContext());
            item.setBackground(ContextCompat.getDrawable(getPageContext(), R.color.main_base_color));
            item.setWidth(DensityUtils.dip2px(getPageContext(), 60.0F));
            item.setIcon(ContextCompat.getDrawable(getPageContext(), R.drawable.mall_collect_delete));
            menu.addMenuItem(item);
            return true;
        });
        getListView().setOnMenuItemClickListener((position, menu, index) -> {
            Dialogs.showConfirmDialog(getPageContext(), getString(R.string.sure_delete_member), new DeleteMemberListener(this, position));
            return false;
        });
    }

    @Override
    protected int getTotalCount() {
        // Reports Integer.MAX_VALUE as the total instead of a count from the server.
        return Integer.MAX_VALUE;
    }

    @Override
    protected void requestData(LoadDataCallback loadCallback) {
        // Code 100 delivers the members, 101 delivers an empty list, and any other code or a
        // failed call delivers null. Only 100 goes on to toggleSelectMode.
        Call<String> call = MerchantApi.getClubApplyJoinList("1", joinId, "2", (call1, info) -> {
            int code = info.code;
            if (100 == code) {
                loadCallback.onDataLoaded(info.object);
                // Before select mode, this adds the send button only on the first load. In select
                // mode, once the bar exists, it removes the bar instead.
                toggleSelectMode();
            } else if (101 == code) {
                loadCallback.onDataLoaded(new ArrayList<>());
            } else {
                loadCallback.onDataLoaded(null);
            }
        }, (call12, t) -> {
            //调用失败回调的方法
            loadCallback.onDataLoaded(null);
        });
        addRequestCallToMap("clubMember", call);
    }

    @Override
    protected void onItemClicked(int position) {
    }

    @Override
    protected BaseAdapter createAdapter(List<ClubApplyJoinInfo> list) {
        adapter2 = new ClubMemberAdapter(getPageContext(), list, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View view) {
                // Toggles this row and keeps selectedIds in step; deselecting removes one
                // occurrence of the ID.
                if (list.get(position).isSelected()) {
                    list.get(position).setSelected(false);
                    selectedIds.remove(list.get(position).getUserID());
                } else {
                    list.get(position).setSelected(true);
                    selectedIds.add(list.get(position).getUserID());
                }
                //判断当前选中状态
                if (getItems() != null && getItems().size() > 0) {
                    boolean flag = true;
                    for (int i = 0; i < getItems().size(); i++) {
                        if (!getItems().get(i).isSelected()) {
                            flag = false;
                            break;
                        }
                    }
                    allSelected = flag;
                    if (flag) {
                        selectAllView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_address_checked, 0, 0, 0);
                    } else {
                        selectAllView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_address_unchecked, 0, 0, 0);
                    }
                }
                // Redraws the rows so the tapped row's icon shows its new state.
                adapter2.notifyDataSetChanged();
            }

            @Override
            public void onItemChildClick(int parentPosition, int position, View view) {

            }
        });
        return adapter2;
    }

    @Override
    protected void initView() {
        super.initView();
        getTopViewManager().getTopLayout().setVisibility(View.GONE);
        // Read before the first load starts, so requestData has the club ID.
        joinId = getArguments().getString("joinID");
        initSwipeMenu();
        getListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        // Starts in the loading state; the pull refresh listener and the delete flow also set
        // LOADING to reload the list.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Called with selectMode false, it builds the send button once. Called with selectMode true,
     * it builds the select bar on the first call and removes the existing bar on a later call, and
     * in both cases it disables swipe.
     */
    private void toggleSelectMode() {
        if (!selectMode) {
            if (sendButton == null) {
                // The same 15dp value serves as the side and bottom margin and as the vertical
                // padding of the button.
                int margin = DensityUtils.dip2px(getPageContext(), 15.0F);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(margin, 0, margin, margin);
                sendButton = new TextView(getContext());
                sendButton.setBackground(getResources().getDrawable(R.drawable.shape_bg_green_90));
                sendButton.setTextColor(getResources().getColor(R.color.common_white));
                sendButton.setTextSize(16);
                sendButton.setText(R.string.send_club_massage);
                sendButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                sendButton.setPadding(0, margin, 0, margin);
                getBottomLayout().addView(sendButton, layoutParams);
                // The button is removed before the second toggleSelectMode call, which puts the
                // selection bar into the same bottom layout.
                sendButton.setOnClickListener(view -> {
                    selectMode = true;
                    getBottomLayout().removeView(sendButton);
                    toggleSelectMode();
                });
                // Pull refresh reloads through the loading state, and swipe delete is allowed only
                // outside select mode.
                getListView().setOnRefreshListener(() -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
                getListView().setSwipeEnable(true);
            }
        } else {
            if (bottomView == null) {
                bottomView = View.inflate(getPageContext(), R.layout.merchant_include_member_select_bottom, null);
                selectAllView = (TextView) bottomView.findViewById(R.id.tv_send_club_massage_select_all);
                sendView = (TextView) bottomView.findViewById(R.id.tv_send_club_massage);
                getBottomLayout().addView(bottomView);
                bindSelectListeners();
                getListView().setOnRefreshListener(null);
                // Every item enters edit mode unselected, so each row shows an empty check icon
                // when it is redrawn.
                if (getItems() != null && getItems().size() > 0) {
                    for (int i = 0; i < getItems().size(); i++) {
                        getItems().get(i).setEdit(true);
                        getItems().get(i).setSelected(false);
                    }
                }
                adapter2.notifyDataSetChanged();
            } else {
                getBottomLayout().removeView(bottomView);
            }
            // Disabling swipe keeps the delete menu out of select mode.
            getListView().setSwipeEnable(false);
        }
    }

    /**
     * Wires the bar's two actions. It must run after bottomView is inflated, because both views
     * come from it.
     */
    private void bindSelectListeners() {
        selectAllView.setOnClickListener(view -> {
            if (getItems() != null && getItems().size() > 0) {
                // Selecting all rebuilds selectedIds from every item, and deselecting all empties
                // it, so in both cases the list matches the items' flags.
                if (!allSelected) {
                    allSelected = true;
                    // drop ids picked one by one so none is listed twice
                    selectedIds.clear();
                    for (int i = 0; i < getItems().size(); i++) {
                        getItems().get(i).setSelected(true);
                        getItems().get(i).setEdit(true);
                        selectedIds.add(getItems().get(i).getUserID());
                        selectAllView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_address_checked, 0, 0, 0);
                    }
                } else {
                    allSelected = false;
                    for (int i = 0; i < getItems().size(); i++) {
                        getItems().get(i).setEdit(true);
                        getItems().get(i).setSelected(false);
                        if (selectedIds != null && selectedIds.size() > 0) {
                            selectedIds.clear();
                        }
                        selectAllView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_address_unchecked, 0, 0, 0);
                    }
                }
            }
            adapter2.notifyDataSetChanged();
        });
        sendView.setOnClickListener(view -> {
            // Sends only when at least one member is chosen; otherwise a toast asks the user to
            // choose.
            if (selectedIds.size() > 0 && selectedIds != null) {
                Intent intent = new Intent(getPageContext(), MerchantSendClubMassageActivity.class);
                // The selectedIds list goes into the Intent as "IDList", with "joinID" alongside.
                intent.putStringArrayListExtra("IDList", selectedIds);
                intent.putExtra("joinID", joinId);
                startActivity(intent);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.please_choose_club_member);
            }
        });
    }
}
