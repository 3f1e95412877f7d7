/*
 * Carries the three lists the event home screen shows together: adverts, event categories and
 * events. Each list is stored and returned by reference through plain getters and setters, with no
 * copying, defaults or checks. A field stays null until its setter is called.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.gardarel.diaodiaole.model.AdvertInfo;
import com.gardarel.diaodiaole.model.EventActivitiesClassInfo;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;

import java.io.Serializable;
import java.util.List;

/**
 * ViewModel 赛事首页数据返回信息
 */
public class EventIndexListInfo implements Serializable{
	/** 广告信息 **/
	private List<AdvertInfo> lsAdvert;
	/** 赛事分类列表 **/
	private List<EventActivitiesClassInfo> lsEventActivitiesClass;
	/** 赛事列表 **/
	private List<EventActivitiesInfo> lsEventActivities;
	/**
	 * Returns null until setLsAdvert has run, because the field has no initializer.
	 */
	public List<AdvertInfo> getLsAdvert() {
		return lsAdvert;
	}
	public List<EventActivitiesInfo> getLsEventActivities() {
		return lsEventActivities;
	}
	public List<EventActivitiesClassInfo> getLsEventActivitiesClass() {
		return lsEventActivitiesClass;
	}
	public void setLsAdvert(List<AdvertInfo> lsAdvert) {
		this.lsAdvert = lsAdvert;
	}
	public void setLsEventActivities(List<EventActivitiesInfo> lsEventActivities) {
		this.lsEventActivities = lsEventActivities;
	}
	public void setLsEventActivitiesClass(
			List<EventActivitiesClassInfo> lsEventActivitiesClass) {
		this.lsEventActivitiesClass = lsEventActivitiesClass;
	}
	
}
