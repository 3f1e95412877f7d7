// Stand-in for the Tencent MLVB live-room demo module (roomutil.commondef.AudienceInfo): a viewer of a room.
package com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef;

public class AudienceInfo {
    public String userID;
    public String userInfo;

    @Override
    public String toString() {
        return "AudienceInfo{userID='" + userID + "', userInfo='" + userInfo + "'}";
    }
}
