/*
 * Bottom bar of a live screen, inflated into this RelativeLayout. It forwards taps on the message
 * input and on five buttons to one LiveBottomClickListener. Taps made before a listener is set are
 * ignored. Two update methods show or hide the cart button based on a numeric string and adjust
 * the input's padding. The audience variant also removes the praise, gift and more buttons.
 */
package com.zenvirix.modules.tencentxiaozhibo.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.gardarel.diaodiaole.R;

import frame.core.live.view.listener.LiveBottomClickListener;
import app.base.utils.NumberUtils;

public class LiveBottomLayout extends RelativeLayout {
    private Activity activity;
    private LiveBottomClickListener itemClickListener;
    private TextView messageInput;
    private ImageView cartButton;
    private ImageView moreButton;
    private ImageView shareButton;
    private ImageView giftButton;
    private ImageView praiseButton;

    public LiveBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // The context is cast to Activity, so building this view with any other kind of context
        // throws ClassCastException in the constructor.
        activity = (Activity) getContext();
        RelativeLayout.inflate(activity, R.layout.view_live_bottom_layout, this);
        messageInput = (TextView) findViewById(R.id.tv_live_message_input);
        moreButton = (ImageView) findViewById(R.id.iv_live_more);
        cartButton = (ImageView) findViewById(R.id.iv_live_cart);
        shareButton = (ImageView) findViewById(R.id.iv_live_share);
        giftButton = (ImageView) findViewById(R.id.iv_live_gift);
        praiseButton = (ImageView) findViewById(R.id.iv_live_praise);
        //初始化事件监听
        messageInput.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onMessageInputClick();
            }
        });
        cartButton.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onCartClick();
            }
        });
        moreButton.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // This is the only forwarded callback that also receives the tapped view.
                itemClickListener.onMoreClick(v);
            }
        });
        shareButton.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onShareClick();
            }
        });
        giftButton.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onGiftClick();
            }
        });
        praiseButton.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onPraiseClick();
            }
        });
    }

    public void updateForAudience(String recordId) {
        messageInput.setVisibility(View.VISIBLE);
        // The string is parsed with a fallback of 0. For example, "12" gives 12 and shows the
        // cart, while "0" or a negative value hides it.
        int cartNum = NumberUtils.toInt(recordId, 0);
        if (cartNum > 0) {
            cartButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the cart's space in the layout. The input then gets a 15dp left
            // padding converted to pixels, keeps its right padding, and uses its top padding for
            // the bottom as well.
            cartButton.setVisibility(View.INVISIBLE);
            int paddingTop = messageInput.getPaddingTop();
            int paddingRight = messageInput.getPaddingRight();
            messageInput.setPadding(DensityUtils.dip2px(getContext(), 15), paddingTop, paddingRight, paddingTop);
        }
        // These three use GONE, so in the audience view they take no space.
        praiseButton.setVisibility(View.GONE);
        giftButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
    }

    /**
     * Same cart and padding logic as updateForAudience, but praise, gift and more keep whatever
     * visibility they already have.
     */
    public void updateBottomBar(String recordId) {
        messageInput.setVisibility(View.VISIBLE);
        int cartNum = NumberUtils.toInt(recordId, 0);
        if (cartNum > 0) {
            cartButton.setVisibility(View.VISIBLE);
        } else {
            cartButton.setVisibility(View.INVISIBLE);
            int paddingTop = messageInput.getPaddingTop();
            int paddingRight = messageInput.getPaddingRight();
            messageInput.setPadding(DensityUtils.dip2px(getContext(), 15), paddingTop, paddingRight, paddingTop);
        }
    }

    public void setOnItemClickListener(LiveBottomClickListener itemClickListener) {
        // Holds a single listener. A later call replaces it, and null stops all forwarding.
        this.itemClickListener = itemClickListener;
    }
}
