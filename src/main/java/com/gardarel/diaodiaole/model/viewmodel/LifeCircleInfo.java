/*
 * Groups the lists for the life circle screen: adverts, goods categories, recommended goods and
 * flash-sale goods. The class is Serializable and only stores and returns the four list
 * references.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.gardarel.diaodiaole.model.AdvertInfo;
import com.gardarel.diaodiaole.model.GoodsClassInfo;
import com.gardarel.diaodiaole.model.GoodsInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：生活馆生活圈实体类
 */
public class LifeCircleInfo implements Serializable {
    /**
     * Each list stays null until its setter is called; the getters return the stored reference
     * without copying it.
     */
    private List<AdvertInfo> lsAdvert; // 广告图片
    private List<GoodsClassInfo> lsGoodsClass;// 商品分类
    private List<GoodsInfo> lsRecommendGoods;// 推荐商品
    private List<GoodsInfo> lsSeckillGoods;// 秒杀商品

    public List<AdvertInfo> getLsAdvert() {
        return lsAdvert;
    }

    public List<GoodsClassInfo> getLsGoodsClass() {
        return lsGoodsClass;
    }

    public List<GoodsInfo> getLsRecommendGoods() {
        return lsRecommendGoods;
    }

    public List<GoodsInfo> getLsSeckillGoods() {
        return lsSeckillGoods;
    }

    public void setLsAdvert(List<AdvertInfo> lsAdvert) {
        this.lsAdvert = lsAdvert;
    }

    public void setLsGoodsClass(List<GoodsClassInfo> lsGoodsClass) {
        this.lsGoodsClass = lsGoodsClass;
    }

    public void setLsRecommendGoods(List<GoodsInfo> lsRecommendGoods) {
        this.lsRecommendGoods = lsRecommendGoods;
    }

    public void setLsSeckillGoods(List<GoodsInfo> lsSeckillGoods) {
        this.lsSeckillGoods = lsSeckillGoods;
    }
}
