// Stand-in for the Tencent MLVB live-room demo module (roomutil.commondef.MLVBCommonDef): shared constants.
package com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef;

public class MLVBCommonDef {
    public enum CustomFieldOp {
        SET, INC, DEC
    }
}
