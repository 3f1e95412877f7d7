/*
 * Turns a tap on an advert banner page into navigation. The page position picks an AdvertInfo from
 * the list given at construction, and its advert type decides the result: open the link URL in the
 * web view screen, open a detail screen chosen by module ID with the key ID as an extra, or open
 * the image browser over the whole advert list. The context and list are held for the listener's
 * lifetime and read on every click, so changes the caller makes to the list show up on the next
 * tap.
 */
package com.gardarel.diaodiaole.utils.banner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zenvirix.customview.banner.view.BannerView;
import com.gardarel.diaodiaole.activity.fishing.FishingClubInfoActivity;
import com.gardarel.diaodiaole.activity.mall.GoodsInfoActivity;
import com.gardarel.diaodiaole.base.WebViewHelperActivity;
import com.gardarel.diaodiaole.model.AdvertInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole2.activity.fish.FishBrandDetailActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundDetailsActivity;
import com.gardarel.diaodiaole2.activity.match.MatchDetailNewActivity;

import java.util.ArrayList;
import java.util.List;

public class AdvertBannerClickListener implements BannerView.OnPageClickListener {
    private Context context;
    private List<AdvertInfo> advertList;

    /**
     * Keeps the given list by reference rather than copying it. Every branch calls get(position),
     * so the positions passed to onPageClick must index into this list.
     */
    public AdvertBannerClickListener(Context context, List<AdvertInfo> advertList) {
        this.context = context;
        this.advertList = advertList;
    }

    @Override
    public void onPageClick(View view, int position) {
        // A null or unknown advert type falls through to the final else and opens the image
        // browser.
        String advertType = advertList.get(position).getAdvertType();
        Log.e("chen", "onPageClick==" + advertType);
        // Types "1" and "2" are handled identically, and an empty or null link URL makes the tap
        // do nothing.
        if ("1".equals(advertType)) {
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
            // 按模块跳转到对应详情页
            String moduleID = advertList.get(position).getModuleID();
            // Module IDs outside "1" to "6", including null, start no screen.
            if ("1".equals(moduleID)) {
                Intent intent = new Intent(context, GoodsInfoActivity.class);
                intent.putExtra("goodsId", advertList.get(position).getKeyID());
                intent.putExtra("sourceType", "1");
                intent.putExtra("sourceUserID", "0");
                intent.putExtra("keyID", "0");
                context.startActivity(intent);
            } else if ("2".equals(moduleID)) {
                // Modules "2" and "3" open the same match detail screen and differ only in the
                // mark extra, "0" versus "1".
                Intent intent = new Intent(context, MatchDetailNewActivity.class);
                intent.putExtra("activityID", advertList.get(position).getKeyID());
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
                // This screen receives its ID under the key join_id, not the joinID key used for
                // modules "4" and "6", and the receiving screen must read it by that exact key.
                intent.putExtra("join_id", advertList.get(position).getKeyID());
                context.startActivity(intent);
            } else if ("6".equals(moduleID)) {
                Intent intent = new Intent(context, FishingClubInfoActivity.class);
                intent.putExtra("joinID", advertList.get(position).getKeyID());
                context.startActivity(intent);
            }


        } else {
            Log.e("chen", "lookBigImage==");
            // The raw cast requires advertList to be an ArrayList at runtime, or a
            // ClassCastException is thrown. The browser gets the full advert list and starts at
            // the tapped position.
            MediaUtils.openImageBrowser(context, position, (ArrayList) advertList);
        }
    }
}
