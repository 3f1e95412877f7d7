package frame.core.live.view.listener;

import android.view.View;

/**
 * Taps on the live room bottom bar (com.zenvirix.modules.tencentxiaozhibo.view.LiveBottomLayout).
 */
public interface LiveBottomClickListener {
    void onMessageInputClick();

    void onCartClick();

    void onMoreClick(View view);

    void onShareClick();

    void onGiftClick();

    void onPraiseClick();
}
