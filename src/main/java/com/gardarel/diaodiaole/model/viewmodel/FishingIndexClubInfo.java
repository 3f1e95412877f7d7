/*
 * Pairs an advert list with a club list for a fishing home screen. Both are plain references that
 * are set and read through accessors and stay null until set.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.gardarel.diaodiaole.model.AdvertInfo;
import com.gardarel.diaodiaole.model.ClubInfo;

import java.util.List;

public class FishingIndexClubInfo {
	/**
	 * 广告列表
	 */
	private List<AdvertInfo> lsAdvert;
	/**
	 * 俱乐部列表
	 */
	private List<ClubInfo> lsClub;

	public List<AdvertInfo> getLsAdvert() {
		return lsAdvert;
	}

	public List<ClubInfo> getLsClub() {
		return lsClub;
	}

	public void setLsAdvert(List<AdvertInfo> lsAdvert) {
		this.lsAdvert = lsAdvert;
	}

	public void setLsClub(List<ClubInfo> lsClub) {
		this.lsClub = lsClub;
	}

}
