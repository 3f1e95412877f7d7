/*
 * Bundles the sections of the fishing-ground home screen into one object, one list per section,
 * plus a booking count. Several sections share an element type: four lists hold
 * FishingPlatformOrderInfo and two hold EventActivitiesInfo. The field a list is stored in, not
 * its element type, decides which section it belongs to. Nothing is initialised or validated, so
 * each field is null until its setter runs. Lists are stored by reference, so later changes to a
 * passed-in list show through the getter.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.gardarel.diaodiaole.model.AdvertInfo;
import com.gardarel.diaodiaole.model.ClubNoticeRecordInfo;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;
import com.gardarel.diaodiaole.model.FishingPlatformInfo;
import com.gardarel.diaodiaole.model.FishingPlatformOrderInfo;

import java.util.List;

/**
 * 钓场首页信息
 */
public class FishingIndexInfo {
	/**
	 * 广告列表
	 */
	private List<AdvertInfo> lsAdvert;
	/**
	 * 推荐钓场列表
	 */
	private List<MerchantInfo> lsRecommendFarm;
	/**
	 * 我关注的钓场
	 */
	private List<FishingPlatformOrderInfo> lsFishingfarm;
	/**
	 * 推荐钓场
	 */
	private List<FishingPlatformOrderInfo> lsFishingfarmHot;
	/**
	 * 附近大鱼铺
	 */
	private List<FishingPlatformOrderInfo> lsNearByFishing;
	
	/**
	 * 预约垂钓
	 */
	private List<FishingPlatformOrderInfo> lsHotFishing;
	
	/**
	 * 钓场直播
	 */
	private List<FishingPlatformInfo> lsFishingLive;
	
	/**
	 * 活动列表
	 */
	private List<EventActivitiesInfo> lsActivity;

	
	/**
	 * 公告列表
	 */
	private List<ClubNoticeRecordInfo> lsNotice;

	
	/**
	 * 赛事列表
	 */
	private List<EventActivitiesInfo> lsEvent;

	
	/**
	 * 预约数
	 */
	private String appointmentCount;
	
	public List<AdvertInfo> getLsAdvert() {
		return lsAdvert;
	}

	/**
	 * MerchantInfo is not imported, so it resolves to this viewmodel package, unlike the
	 * model-package element types of the other lists.
	 */
	public List<MerchantInfo> getLsRecommendFarm() {
		return lsRecommendFarm;
	}

	public void setLsAdvert(List<AdvertInfo> lsAdvert) {
		this.lsAdvert = lsAdvert;
	}

	public void setLsRecommendFarm(List<MerchantInfo> lsRecommendFarm) {
		this.lsRecommendFarm = lsRecommendFarm;
	}

	/**
	 * The followed grounds use the same type as lsFishingfarmHot, the recommended grounds below;
	 * only the Hot suffix tells the two apart, so the accessors are easy to swap by mistake.
	 */
	public List<FishingPlatformOrderInfo> getLsFishingfarm() {
		return lsFishingfarm;
	}

	public void setLsFishingfarm(List<FishingPlatformOrderInfo> lsFishingfarm) {
		this.lsFishingfarm = lsFishingfarm;
	}

	public List<FishingPlatformOrderInfo> getLsFishingfarmHot() {
		return lsFishingfarmHot;
	}

	public void setLsFishingfarmHot(List<FishingPlatformOrderInfo> lsFishingfarmHot) {
		this.lsFishingfarmHot = lsFishingfarmHot;
	}

	/**
	 * lsNearByFishing and lsHotFishing also share FishingPlatformOrderInfo; the field comments
	 * call the second the bookable fishing list, not a hot list.
	 */
	public List<FishingPlatformOrderInfo> getLsNearByFishing() {
		return lsNearByFishing;
	}

	public void setLsNearByFishing(List<FishingPlatformOrderInfo> lsNearByFishing) {
		this.lsNearByFishing = lsNearByFishing;
	}

	public List<FishingPlatformOrderInfo> getLsHotFishing() {
		return lsHotFishing;
	}

	public void setLsHotFishing(List<FishingPlatformOrderInfo> lsHotFishing) {
		this.lsHotFishing = lsHotFishing;
	}

	public List<FishingPlatformInfo> getLsFishingLive() {
		return lsFishingLive;
	}

	public void setLsFishingLive(List<FishingPlatformInfo> lsFishingLive) {
		this.lsFishingLive = lsFishingLive;
	}

	/**
	 * Activities and events (lsEvent below) are both EventActivitiesInfo lists, so the setter used
	 * decides which section an item appears in.
	 */
	public List<EventActivitiesInfo> getLsActivity() {
		return lsActivity;
	}

	public void setLsActivity(List<EventActivitiesInfo> lsActivity) {
		this.lsActivity = lsActivity;
	}

	public List<ClubNoticeRecordInfo> getLsNotice() {
		return lsNotice;
	}

	public void setLsNotice(List<ClubNoticeRecordInfo> lsNotice) {
		this.lsNotice = lsNotice;
	}

	public List<EventActivitiesInfo> getLsEvent() {
		return lsEvent;
	}

	public void setLsEvent(List<EventActivitiesInfo> lsEvent) {
		this.lsEvent = lsEvent;
	}

	/**
	 * The booking count is a String, so it must be parsed before any arithmetic, and it may be
	 * null.
	 */
	public String getAppointmentCount() {
		return appointmentCount;
	}

	public void setAppointmentCount(String appointmentCount) {
		this.appointmentCount = appointmentCount;
	}
}
