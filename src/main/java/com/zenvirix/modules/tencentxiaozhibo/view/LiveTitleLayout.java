/*
 * Title bar of a live screen. It shows the anchor's avatar, name, ID and follow state, an online
 * count, up to 20 member avatars, a close button, and optional fishing, club and farm badges. All
 * views are inflated and looked up once in the constructor, and the three badges start GONE until
 * showJoinInfo reveals them. The header is filled by showAnchorInfo or showRecordInfo. The member
 * strip is filled by setMembers or showMemberGather, and both format the count through
 * setMemberCount. Taps go to a single LiveTitleClickListener and are ignored until one is set.
 */
package com.zenvirix.modules.tencentxiaozhibo.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.LiveMemberInfo;
import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.gardarel.diaodiaole.model.viewmodel.LiveAnchorJoinInfo;
import com.gardarel.diaodiaole.model.viewmodel.LiveMemberGatherInfo;

import frame.core.live.view.listener.LiveTitleClickListener;
import app.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveTitleLayout extends RelativeLayout {
    private Activity activity;
    private LiveTitleClickListener itemClickListener;
    private LinearLayout anchorLayout;
    private LinearLayout memberLayout;
    private ImageView closeButton;
    private TextView memberCountText;
    private ImageView headImage;
    private TextView nameText;
    private TextView idText;
    private TextView followText;
    private LinearLayout clubLayout;
    private TextView clubNameText;
    private ImageView clubHeadImage;
    private LinearLayout fishingLayout;
    private TextView fishingNameText;
    private LinearLayout farmLayout;
    private TextView farmNameText;

    public LiveTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Requires an Activity context; any other context fails this cast in the constructor.
        activity = (Activity) getContext();
        RelativeLayout.inflate(activity, R.layout.view_live_title_layout, this);

        anchorLayout = (LinearLayout) findViewById(R.id.ll_live_title_anchor);
        headImage = (ImageView) findViewById(R.id.iv_live_title_head);
        nameText = (TextView) findViewById(R.id.tv_live_title_name);
        idText = (TextView) findViewById(R.id.tv_live_title_id);
        followText = (TextView) findViewById(R.id.tv_live_title_follow);

        memberLayout = (LinearLayout) findViewById(R.id.ll_live_title_member);
        memberCountText = (TextView) findViewById(R.id.tv_live_title_count);
        closeButton = (ImageView) findViewById(R.id.iv_live_title_close);

        //下面为俱乐部，鱼塘和农场
        clubLayout = (LinearLayout) findViewById(R.id.ll_live_title_club);
        clubHeadImage = (ImageView) findViewById(R.id.iv_live_title_club_head);
        clubNameText = (TextView) findViewById(R.id.tv_live_title_club_name);
        // Each badge stays hidden until showJoinInfo receives a non-empty name for it.
        clubLayout.setVisibility(View.GONE);

        fishingLayout = (LinearLayout) findViewById(R.id.ll_live_title_fishing);
        fishingNameText = (TextView) findViewById(R.id.tv_live_title_fishing_name);
        fishingLayout.setVisibility(View.GONE);

        farmLayout = (LinearLayout) findViewById(R.id.ll_live_title_farm);
        farmNameText = (TextView) findViewById(R.id.tv_live_title_farm_name);
        farmLayout.setVisibility(View.GONE);

        anchorLayout.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onAnchorClick();
            }
        });
        followText.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onFollowClick();
            }
        });

        closeButton.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onCloseClick();
            }
        });
        memberCountText.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onMemberCountClick();
            }
        });

        // The club tap listener is registered at construction and passes no ID. The fishing and
        // farm listeners are only registered in showJoinInfo and carry the join ID.
        clubLayout.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onClubClick();
            }
        });
    }

    private void setMemberCount(String count) {
        final String memberCount;
        // Counts longer than four characters are shown in units of ten thousand, with one decimal
        // place and a "W" suffix. For example, "12345" becomes 1.2345, shown as about "1.2W",
        // while "9999" and null pass through unchanged.
        if (count != null && count.length() > 4) {
            memberCount = NumberUtils.formatDecimal(NumberUtils.parseDouble(count, 0.0) / 10000.0, 1) + "W";
        } else {
            memberCount = count;
        }
        memberCountText.setText(memberCount);
    }

    /**
     * 显示钓场、俱乐部和农场信息
     */
    public void showJoinInfo(LiveAnchorJoinInfo joinInfo) {
        // joinInfo must not be null. A badge is only ever made visible here, never hidden, so if a
        // later call has an empty name, an earlier badge stays on screen.
        if (!TextUtils.isEmpty(joinInfo.getFishName()) && fishingLayout != null) {
            fishingLayout.setVisibility(View.VISIBLE);
            fishingNameText.setText(joinInfo.getFishName());
            // The listener captures this joinInfo, so a later call replaces it and uses the newer
            // join ID.
            fishingLayout.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onFishingClick(joinInfo.getJoinID());
                }
            });
        }
        if (!TextUtils.isEmpty(joinInfo.getClubName()) && clubLayout != null) {
            clubLayout.setVisibility(View.VISIBLE);
            clubNameText.setText(joinInfo.getClubName());
        }
        if (!TextUtils.isEmpty(joinInfo.getFarmName()) && farmLayout != null) {
            farmLayout.setVisibility(View.VISIBLE);
            farmNameText.setText(joinInfo.getFarmName());
            farmLayout.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onFarmClick(joinInfo.getJoinID());
                }
            });
        }
    }

    public void setMembers(String count, List<LiveMemberInfo> memberList) {
        setMemberCount(count);
        // The strip is rebuilt on every call, so old avatars are removed even when the new list is
        // null or empty.
        memberLayout.removeAllViews();
        if (memberList != null && memberList.size() > 0) {
            // Only a copy is trimmed to the first 20 entries; the caller's list is not modified.
            List<LiveMemberInfo> members = new ArrayList<LiveMemberInfo>();
            members.addAll(memberList);
            if (members.size() > 20) {
                members = members.subList(0, 20);
            }
            for (final LiveMemberInfo info : members) {
                ImageView imageView = new ImageView(getContext());
                // Each avatar is 25dp square with a left margin of one fifth of its width. At
                // density 2 that is 50px with a 10px margin.
                int imageWidth = DensityUtils.dip2px(getContext(), 25);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                params.setMargins(imageWidth / 5, 0, 0, 0);
                imageView.setLayoutParams(params);
                // default_head_circle is used as the placeholder image for the member's head image
                // URL.
                ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, info.getHeadImg(), imageView);
                imageView.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        // Each avatar captures its own member, so a tap reports that member's user
                        // ID.
                        itemClickListener.onMemberClick(info.getUserID());
                    }
                });
                memberLayout.addView(imageView);
            }
        }
    }


    public void showAnchorInfo(String headUrl, String nameStr, String idStr) {
        ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, headUrl, headImage);
        nameText.setText(nameStr);
        // The follow label is hidden with INVISIBLE, so its space is kept. The count is set to a
        // literal "0" without going through setMemberCount.
        idText.setText("ID " + idStr);
        followText.setVisibility(View.INVISIBLE);
        memberCountText.setText("0");
    }

    /**
     * Update live members
     */
    public void showMemberGather(LiveMemberGatherInfo gatherInfo) {
        // Same rebuild as setMembers, with the count and the list both taken from the gather info.
        setMemberCount(gatherInfo.getOnlineNum());
        memberLayout.removeAllViews();
        List<LiveMemberInfo> memberList = gatherInfo.getLiveMemberList();
        if (memberList != null && memberList.size() > 0) {
            List<LiveMemberInfo> members = new ArrayList<LiveMemberInfo>();
            members.addAll(memberList);
            if (members.size() > 20) {
                members = members.subList(0, 20);
            }
            for (final LiveMemberInfo memberInfo : members) {
                ImageView imageView = new ImageView(getContext());
                int imageWidth = DensityUtils.dip2px(getContext(), 25);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                params.setMargins(imageWidth / 5, 0, 0, 0);
                imageView.setLayoutParams(params);
                ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, memberInfo.getHeadImg(), imageView);
                imageView.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onMemberClick(memberInfo.getUserID());
                    }
                });
                memberLayout.addView(imageView);
            }
        }
    }

    /**
     * Update record info
     */
    public void showRecordInfo(LiveRecordInfo recordInfo) {
        ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, recordInfo.getHeadImg(), headImage);
        nameText.setText(recordInfo.getNickName());
        idText.setText("ID " + recordInfo.getAccountID());
        followText.setVisibility(View.VISIBLE);
        // Only the exact string "1" shows the already-followed label. Any other value, including
        // null, shows the follow label.
        followText.setText(getContext().getString("1".equals(recordInfo.getIsFollow()) ? R.string.user_center_have_follow : R.string.user_center_follow));
        setMemberCount(recordInfo.getLookingCount());
    }

    public void setFollowState(String isFollow) {
        // Returns silently if the follow view was not found.
        if (followText == null) {
            return;
        }
        followText.setVisibility(View.VISIBLE);
        followText.setText(getContext().getString("1".equals(isFollow) ? R.string.user_center_have_follow : R.string.user_center_follow));
    }

    public void setAnchorMemberCount(String count) {
        // Public entry point to the same count formatting, for example "23456" gives about "2.3W".
        setMemberCount(count);
    }

    public void setOnItemClickListener(LiveTitleClickListener itemClickListener) {
        // Holds a single listener. A later call replaces it, and null disables every tap.
        this.itemClickListener = itemClickListener;
    }
}
