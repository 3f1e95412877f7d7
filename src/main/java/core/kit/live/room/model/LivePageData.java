package core.kit.live.room.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarel.diaodiaole.model.viewmodel.LiveMsgGifInfo;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.xiaozhibo.common.msg.TCChatEntity;
import com.tencent.qcloud.xiaozhibo.common.msg.TCChatMsgListAdapter;
import com.zenvirix.modules.tencentxiaozhibo.view.LiveTitleLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The views and running state of one page of the live room pager: chat lines, gift rows shown
 * (by gift key, oldest first) and the queue of gift animations to play.
 */
public class LivePageData {
    public LiveTitleLayout titleLayout;
    public LinearLayout giftLayout;
    public LinearLayout floatLayout;
    public TextView floatNameView;
    public SVGAImageView svgaView;
    public TCChatMsgListAdapter chatAdapter;
    public ArrayList<TCChatEntity> chatList = new ArrayList<>();
    public Map<String, LiveMsgGifInfo> giftMap = new LinkedHashMap<>();
    public ArrayList<String> svgaUrls = new ArrayList<>();

    /**
     * Shows the gift rows while there is a gift on the page.
     */
    public void refreshGifts() {
        if (giftLayout != null) {
            giftLayout.setVisibility(giftMap.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
