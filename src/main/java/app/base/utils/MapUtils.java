/*
 * Opens driving navigation to a coordinate in an installed map app. Of three known apps, those the
 * package manager finds are listed under a title in a focusable, full-width popup shown at the
 * bottom of the anchor's window. With none installed, a toast appears instead. Tapping a row
 * dismisses the popup and starts that app on its route URI.
 */
package app.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gardarel.diaodiaole.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Map navigation to a place: a popup at the bottom of the anchor's window lists the installed map
 * apps; a tap opens the chosen app's navigation to the place.
 */
public class MapUtils {
    public static void openNavigation(Context context, View anchor, String lat, String lng, String address) {
        // Only the place name is URI-encoded, so lat and lng go into the URIs as given and must
        // already be plain numbers. A null address becomes an empty name.
        String place = Uri.encode(address == null ? "" : address);
        // Each row holds the display name, the package name and the route URI, which the click
        // handler reads by index as 0, 1 and 2.
        String[][] maps = {
                {"高德地图", "com.autonavi.minimap", "amapuri://route/plan/?dlat=" + lat + "&dlon=" + lng + "&dname=" + place + "&dev=0&t=0"},
                {"百度地图", "com.baidu.BaiduMap", "baidumap://map/direction?destination=latlng:" + lat + "," + lng + "|name:" + place + "&coord_type=gcj02&mode=driving"},
                {"腾讯地图", "com.tencent.map", "qqmap://map/routeplan?type=drive&tocoord=" + lat + "," + lng + "&to=" + place},
        };
        List<String[]> installed = new ArrayList<>();
        for (String[] map : maps) {
            try {
                // Throws NameNotFoundException when the package is absent, which skips the add for
                // that app.
                context.getPackageManager().getPackageInfo(map[1], 0);
                installed.add(map);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        if (installed.isEmpty()) {
            Toast.makeText(context, R.string.base_map_none, Toast.LENGTH_SHORT).show();
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Converts 14 dp to pixels for the top and bottom padding of every row. For example, a
        // density of 3.0 gives 42 px.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        TextView titleView = new TextView(context);
        titleView.setText(R.string.base_map_choose);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, padding, 0, padding);
        layout.addView(titleView);
        for (String[] map : installed) {
            TextView itemView = new TextView(context);
            itemView.setText(map[0]);
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(0, padding, 0, padding);
            itemView.setOnClickListener(v -> {
                popupWindow.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(map[2]));
                // Pinning the package makes the URI open in the app the user picked, not in any
                // other handler of the scheme.
                intent.setPackage(map[1]);
                // Needed when context is not an activity, because starting an activity from
                // another kind of context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
            layout.addView(itemView);
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
