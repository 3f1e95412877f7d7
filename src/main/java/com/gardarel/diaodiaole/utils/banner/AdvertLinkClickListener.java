/*
 * Routes a tap on a banner page to a destination based on the tapped AdvertInfo. An empty advert
 * type opens the image browser over the whole list, types "1" and "2" open the link URL in the web
 * view screen, and type "3" opens a detail screen chosen by module ID with the key ID as an extra.
 * Every branch reads the item through advertList.get(position), so the position from the banner
 * must index the list held since construction.
 */
package com.gardarel.diaodiaole.utils.banner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zenvirix.customview.banner.view.BannerView;
import com.gardarel.diaodiaole.activity.mall.GoodsInfoActivity;
import com.gardarel.diaodiaole.base.WebViewHelperActivity;
import com.gardarel.diaodiaole.model.AdvertInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole2.activity.fish.FishBrandDetailActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundDetailsActivity;
import com.gardarel.diaodiaole2.activity.match.MatchDetailNewActivity;

import java.util.ArrayList;
import java.util.List;

public class AdvertLinkClickListener implements BannerView.OnPageClickListener {
    private Context context;
    private List<AdvertInfo> advertList;

    /**
     * Stores the list by reference, so later edits by the caller change which item each position
     * resolves to.
     */
    public AdvertLinkClickListener(Context context, List<AdvertInfo> advertList) {
        this.context = context;
        this.advertList = advertList;
    }

    @Override
    public void onPageClick(View view, int position) {
        String advertType = advertList.get(position).getAdvertType();
        // Both null and the empty string count as empty here. Any other non-empty type not matched
        // below, such as "4", does nothing.
        if (TextUtils.isEmpty(advertType)) {
            // The cast needs advertList to be an ArrayList at runtime, or a ClassCastException is
            // thrown.
            MediaUtils.openImageBrowser(context, position, (ArrayList) advertList);
        } else if ("1".equals(advertType)) {
            // Without a link URL the tap is ignored, and types "1" and "2" behave the same.
            if (!TextUtils.isEmpty(advertList.get(position).getLinkUrl())) {
                Intent intent = new Intent(context, WebViewHelperActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", advertList.get(position).getLinkUrl());
                context.startActivity(intent);
            }
        } else if ("2".equals(advertType)) {
            if (!TextUtils.isEmpty(advertList.get(position).getLinkUrl())) {
                Intent intent = new Intent(context, WebViewHelperActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", advertList.get(position).getLinkUrl());
                context.startActivity(intent);
            }

        } else if ("3".equals(advertType)) {
            String moduleID = advertList.get(position).getModuleID();
            // Only module IDs "1" to "5" open a screen; any other value, including null, leaves
            // the tap without effect.
            if ("1".equals(moduleID)) {
                Intent intent = new Intent(context, GoodsInfoActivity.class);
                intent.putExtra("goodsId", advertList.get(position).getKeyID());
                intent.putExtra("sourceType", "1");
                intent.putExtra("sourceUserID", "0");
                intent.putExtra("keyID", "0");
                context.startActivity(intent);
            } else if ("2".equals(moduleID)) {
                Intent intent = new Intent(context, MatchDetailNewActivity.class);
                intent.putExtra("activityID", advertList.get(position).getKeyID());
                // Modules "2" and "3" share the match detail screen and differ only in mark, "0"
                // or "1".
                intent.putExtra("mark", "0");
                context.startActivity(intent);
            } else if ("3".equals(moduleID)) {
                Intent intent = new Intent(context, MatchDetailNewActivity.class);
                intent.putExtra("activityID", advertList.get(position).getKeyID());
                intent.putExtra("mark", "1");
                context.startActivity(intent);
            } else if ("4".equals(moduleID)) {
                Intent intent = new Intent(context, FishGroundDetailsActivity.class);
                intent.putExtra("joinID", advertList.get(position).getKeyID());
                context.startActivity(intent);
            } else if ("5".equals(moduleID)) {
                Intent intent = new Intent(context, FishBrandDetailActivity.class);
                // This screen takes its ID under join_id, not the joinID key used for module "4".
                intent.putExtra("join_id", advertList.get(position).getKeyID());
                context.startActivity(intent);
            }
        }
    }
}
