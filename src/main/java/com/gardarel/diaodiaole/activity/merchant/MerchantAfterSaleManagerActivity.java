/*
 * Shows a merchant's after-sale orders as three list fragments in a ViewPager, kept in step with a
 * RadioGroup in both directions. Each fragment receives "orderState" 0, 1 or 2 by its position,
 * plus the "joinID" extra. The screen also opens the after-sale address screen, with an address
 * type taken from "goodsSourceType", and a search screen from the top bar.
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.SearchActivity;
import com.gardarel.diaodiaole.fragment.merchant.MerchantAfterSaleListFragment;

import app.adapter.FragmentTabAdapter;
import app.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MerchantAfterSaleManagerActivity extends BaseActivity {
    private RadioGroup tabGroup;
    private ViewPager pager;
    private TextView addressView;

    /**
     * Set to "1" when "goodsSourceType" is "1" and to "2" otherwise; it is passed to the address
     * screen as "addressType".
     */
    private String addressType;

    private void bindListeners() {
        addressView.setOnClickListener(view -> {
            // A "refundID" of "0" only shows a toast; any other value, including null, opens the
            // address screen.
            if ("0".equals(getIntent().getStringExtra("refundID"))) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.please_add_goods);
            } else {
                Intent intent = new Intent(getPageContext(), MerchantAfterSaleAddressActivity.class);
                intent.putExtra("joinID", getIntent().getStringExtra("joinID"));
                intent.putExtra("type", "2");
                intent.putExtra("refundID", getIntent().getStringExtra("refundID"));
                intent.putExtra("addressType", addressType);
                startActivity(intent);
            }
        });
        // Maps the checked button to its child index, so the radio buttons must be direct children
        // laid out in page order. The two listeners call each other, but the chain stops because
        // re-checking the checked button or re-selecting the current page fires no further event.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> pager.setCurrentItem(tabGroup.indexOfChild(tabGroup.findViewById(checkedId))));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabGroup.check(tabGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private View createContentView() {
        View contentView = View.inflate(getPageContext(), R.layout.merchant_activity_after_sale_manager, null);
        tabGroup = contentView.findViewById(R.id.rg_after_sale_manager);
        pager = contentView.findViewById(R.id.vp_after_sale_manager);
        addressView = contentView.findViewById(R.id.tv_after_sale_address);

        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.after_sale_manager);
        getContainerView().addView(createContentView());
        // Bound before addressType is set below; this works because the click handler reads the
        // field only when tapped.
        bindListeners();
        if ("1".equals(getIntent().getStringExtra("goodsSourceType"))) {
            addressType = "1";
        } else {
            addressType = "2";
        }
        getTopViewManager().getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_black, 0, 0, 0);
        getTopViewManager().getMoreTextView().setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), SearchActivity.class);
            intent.putExtra("type", "8");
            intent.putExtra("joinID", getIntent().getStringExtra("joinID"));
            startActivity(intent);
        });


        List<Fragment> fragmentList = new ArrayList<>();
        // Position i becomes orderState "i", so the second tab's fragment gets "1".
        for (int i = 0; i < 3; i++) {
            Fragment orderFragment = new MerchantAfterSaleListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("orderState", i + "");
            bundle.putString("joinID", getIntent().getStringExtra("joinID"));
            orderFragment.setArguments(bundle);
            fragmentList.add(orderFragment);
        }

        pager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), getPageContext(), fragmentList));
        // Keeps all three fragments alive offscreen, so switching tabs does not recreate them.
        pager.setOffscreenPageLimit(fragmentList.size());
        // Checking the first button already moves the pager to page 0 through the RadioGroup
        // listener; setCurrentItem(0) then sets it directly as well.
        tabGroup.check(tabGroup.getChildAt(0).getId());
        pager.setCurrentItem(0);

    }
}
