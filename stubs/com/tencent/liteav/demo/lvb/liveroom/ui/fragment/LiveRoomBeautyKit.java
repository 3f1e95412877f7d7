// Stand-in for the Tencent MLVB live-room demo module (ui.fragment.LiveRoomBeautyKit): hands the beauty
// panel's settings to the room's camera.
package com.tencent.liteav.demo.lvb.liveroom.ui.fragment;

import com.tencent.liteav.demo.beauty.IBeautyKit;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;

public class LiveRoomBeautyKit implements IBeautyKit {
    private final MLVBLiveRoom liveRoom;

    public LiveRoomBeautyKit(MLVBLiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public void setBeautyStyle(int style) {
        liveRoom.getBeautyManager().setBeautyStyle(style);
    }

    @Override
    public void setBeautyLevel(int level) {
        liveRoom.getBeautyManager().setBeautyLevel(level);
    }

    @Override
    public void setWhitenessLevel(int level) {
        liveRoom.getBeautyManager().setWhitenessLevel(level);
    }

    @Override
    public void setRuddyLevel(int level) {
        liveRoom.getBeautyManager().setRuddyLevel(level);
    }
}
