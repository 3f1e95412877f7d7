package frame.core.live.view.listener;

/**
 * Taps on the live room title bar (com.zenvirix.modules.tencentxiaozhibo.view.LiveTitleLayout).
 */
public interface LiveTitleClickListener {
    void onAnchorClick();

    void onFollowClick();

    void onCloseClick();

    void onMemberCountClick();

    void onClubClick();

    void onFishingClick(String joinId);

    void onFarmClick(String joinId);

    void onMemberClick(String userId);
}
