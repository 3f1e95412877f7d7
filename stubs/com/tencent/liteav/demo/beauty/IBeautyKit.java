// Stand-in for the Tencent beauty demo module (com.tencent.liteav.demo.beauty.IBeautyKit): what the beauty
// panel drives (a live room or the short-video recorder).
package com.tencent.liteav.demo.beauty;

public interface IBeautyKit {
    void setBeautyStyle(int style);

    void setBeautyLevel(int level);

    void setWhitenessLevel(int level);

    void setRuddyLevel(int level);
}
