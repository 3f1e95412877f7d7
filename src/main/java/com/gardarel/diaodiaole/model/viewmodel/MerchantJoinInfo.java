/*
 * Carries a merchant record with identity, media, licence, location, contact and audit fields, all
 * strings apart from one GalleryInfo list. The class has no logic: each setter stores its argument
 * and each getter returns it, so formats such as the licence list, coordinates and audit codes are
 * interpreted by callers. The implicit no-argument constructor leaves every field null.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.gardarel.diaodiaole.model.GalleryInfo;

import java.util.List;

public class MerchantJoinInfo {
        //商户id
        private String joinID;
        //用户id
        private String userID;
        //商户名称
        private String joinName;
        //商户类型 0.垂钓馆  1.港口商家 2.平台地址
        private String joinType;
        //商户图标
        private String logoImg;
        //商户视频地址
        private String videoUrl;
        //视频封面
        private String videoCoverImg;
        //商户视频、图片图册
        private List<GalleryInfo> userJoinImgList;
        //营业执照 多张用”||”符号隔开
        private String businessLicense;
        //商家添加时间
        private String addTime;
        //钓场分类
        private String farmClassID;
        //钓场分类名称
        private String farmClassName;
        //省份id
        private String provinceID;
        //地市id
        private String cityID;
        //地域id
        private String districtID;
        //详细地址
        private String addressDetail;
        //联系人名称
        private String contactsName;
        //联系方式
        private String contactsTel;
        //审核状态
        private String auditState;
        //未通过原因
        private String noPassReason;
        //钓场经度
        private String longitude;
        //钓场纬度
        private String latitude;
        /**
         * No code table or format is given for this field; it is independent of addressDetail and
         * the region IDs, and nothing here keeps them consistent.
         */
        private String addressName;
        //俱乐部介绍
        private String clubDesc;

        public String getAddTime() {
                return addTime;
        }

        public String getAddressDetail() {
                return addressDetail;
        }

        public String getAddressName() {
                return addressName;
        }

        /**
         * Returns the raw code; noPassReason is a separate field, and nothing clears it when the
         * state changes.
         */
        public String getAuditState() {
                return auditState;
        }

        /**
         * Several licence entries share one string; String.split takes a regex, so split on
         * "\\|\\|": "a.jpg||b.jpg" then yields two entries, and an empty string yields one empty
         * entry.
         */
        public String getBusinessLicense() {
                return businessLicense;
        }

        /**
         * Province, city and district IDs are stored separately; nothing here checks that the city
         * lies in the province or the district in the city.
         */
        public String getCityID() {
                return cityID;
        }

        public String getClubDesc() {
                return clubDesc;
        }

        public String getContactsName() {
                return contactsName;
        }

        public String getContactsTel() {
                return contactsTel;
        }

        public String getDistrictID() {
                return districtID;
        }

        public String getFarmClassID() {
                return farmClassID;
        }

        public String getFarmClassName() {
                return farmClassName;
        }

        public String getJoinID() {
                return joinID;
        }

        public String getJoinName() {
                return joinName;
        }

        public String getJoinType() {
                return joinType;
        }

        /**
         * Coordinates come back as text: Double.parseDouble("30.5") gives 30.5, null throws
         * NullPointerException, "" throws NumberFormatException, and no range such as -90 to 90 is
         * checked.
         */
        public String getLatitude() {
                return latitude;
        }

        public String getLogoImg() {
                return logoImg;
        }

        public String getLongitude() {
                return longitude;
        }

        public String getNoPassReason() {
                return noPassReason;
        }

        public String getProvinceID() {
                return provinceID;
        }

        public String getUserID() {
                return userID;
        }

        /**
         * Returns the stored list itself, so a caller that modifies it changes this object; the
         * result may be null.
         */
        public List<GalleryInfo> getUserJoinImgList() {
                return userJoinImgList;
        }

        public String getVideoCoverImg() {
                return videoCoverImg;
        }

        /**
         * videoUrl and videoCoverImg are set independently, so a record may carry one without the
         * other.
         */
        public String getVideoUrl() {
                return videoUrl;
        }

        public void setAddTime(String addTime) {
                this.addTime = addTime;
        }

        public void setAddressDetail(String addressDetail) {
                this.addressDetail = addressDetail;
        }

        public void setAddressName(String addressName) {
                this.addressName = addressName;
        }

        public void setAuditState(String auditState) {
                this.auditState = auditState;
        }

        /**
         * Stores the joined string as given; duplicate or empty entries between the separators are
         * kept.
         */
        public void setBusinessLicense(String businessLicense) {
                this.businessLicense = businessLicense;
        }

        public void setCityID(String cityID) {
                this.cityID = cityID;
        }

        public void setClubDesc(String clubDesc) {
                this.clubDesc = clubDesc;
        }

        public void setContactsName(String contactsName) {
                this.contactsName = contactsName;
        }

        public void setContactsTel(String contactsTel) {
                this.contactsTel = contactsTel;
        }

        public void setDistrictID(String districtID) {
                this.districtID = districtID;
        }

        public void setFarmClassID(String farmClassID) {
                this.farmClassID = farmClassID;
        }

        public void setFarmClassName(String farmClassName) {
                this.farmClassName = farmClassName;
        }

        public void setJoinID(String joinID) {
                this.joinID = joinID;
        }

        public void setJoinName(String joinName) {
                this.joinName = joinName;
        }

        public void setJoinType(String joinType) {
                this.joinType = joinType;
        }

        /**
         * Accepts any text; swapped latitude and longitude go undetected, since both are plain
         * strings.
         */
        public void setLatitude(String latitude) {
                this.latitude = latitude;
        }

        public void setLogoImg(String logoImg) {
                this.logoImg = logoImg;
        }

        public void setLongitude(String longitude) {
                this.longitude = longitude;
        }

        public void setNoPassReason(String noPassReason) {
                this.noPassReason = noPassReason;
        }

        public void setProvinceID(String provinceID) {
                this.provinceID = provinceID;
        }

        public void setUserID(String userID) {
                this.userID = userID;
        }

        /**
         * Keeps the caller's list reference without copying, so later edits to that list show
         * through here.
         */
        public void setUserJoinImgList(List<GalleryInfo> userJoinImgList) {
                this.userJoinImgList = userJoinImgList;
        }

        public void setVideoCoverImg(String videoCoverImg) {
                this.videoCoverImg = videoCoverImg;
        }

        /**
         * Stores the address as given, with no check of URL syntax.
         */
        public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
        }
}
