// Stand-in for the Tencent LiteAV SDK (com.tencent.liteav.beauty.TXBeautyManager): the camera's beauty
// filter settings. Nothing is rendered; the levels are kept.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    private int beautyStyle;
    private int beautyLevel;
    private int whitenessLevel;
    private int ruddyLevel;
    private int faceSlimLevel;
    private int eyeScaleLevel;

    public void setBeautyStyle(int beautyStyle) {
        this.beautyStyle = beautyStyle;
    }

    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public void setWhitenessLevel(int whitenessLevel) {
        this.whitenessLevel = whitenessLevel;
    }

    public void setRuddyLevel(int ruddyLevel) {
        this.ruddyLevel = ruddyLevel;
    }

    public void setFaceSlimLevel(int faceSlimLevel) {
        this.faceSlimLevel = faceSlimLevel;
    }

    public void setEyeScaleLevel(int eyeScaleLevel) {
        this.eyeScaleLevel = eyeScaleLevel;
    }
}
