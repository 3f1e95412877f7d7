/*
 * Holds one join record's name, type, address, coordinates, contact, images, class id, video and
 * description, and renders it as a single JSON object string. JoinDetailReq places these objects
 * in its userjoin_info_json array. The class exposes only setters and toJson.
 */
package com.gardarel.diaodiaole.param;

import org.json.JSONObject;

public class JoinInfo2 {

    private String userId;
    private String joinName;
    private String joinType;
    private String addressName;
    private String addressDetail;
    private String longitude;
    private String latitude;
    private String contactsName;
    private String contactsTel;
    private String logoImg;
    private String businessLicense; //组织机构图片
    /**
     * These four fields start at "" or "0", so an unset description goes out as an empty JSON
     * string and an unset class id as "0" rather than null.
     */
    private String clubDesc = "";
    private String farmClassId = "0";
    private String videoCoverImg = "";
    private String videoUrl = "";

    /**
     * Builds one JSON object by string concatenation. The locals shadow the fields, so this. is
     * needed on the right-hand side. Every value is quoted, so null fields become the text null;
     * the typed name, contact name and description are escaped (null gives "").
     * club_desc is last because it is the only part without a trailing comma.
     */
    public String toJson(){
        // JSONObject.quote adds its own surrounding quotes, which is why the name has no literal
        // \" around its value; the same holds for contacts_name and club_desc.
        String joinName = "\"join_name\":" + JSONObject.quote(this.joinName) + ",";
        String userId = "\"user_id\":\"" + this.userId + "\",";
        String joinType = "\"join_type\":\"" + this.joinType + "\",";
        String addressName = "\"address_name\":\"" + this.addressName + "\",";
        String addressDetail = "\"address_detail\":\"" + this.addressDetail + "\",";
        // Coordinates are sent as quoted strings, so whatever text was set goes out unchanged,
        // including text that is not a number.
        String longitude = "\"longitude\":\"" + this.longitude + "\",";
        String latitude = "\"latitude\":\"" + this.latitude + "\",";
        String contactsName = "\"contacts_name\":" + JSONObject.quote(this.contactsName) + ",";
        String contactsTel = "\"contacts_tel\":\"" + this.contactsTel + "\",";
        String logoImg = "\"logo_img\":\"" + this.logoImg + "\",";
        String businessLicense = "\"business_license\":\"" + this.businessLicense + "\",";
        String farmClassId = "\"farm_class_id\":\"" + this.farmClassId + "\",";
        String videoCoverImg = "\"video_cover_img\":\"" + this.videoCoverImg + "\",";
        String videoUrl = "\"video_url\":\"" + this.videoUrl + "\",";
        String fullVideoCoverImg = "\"video_cover_img\":\"" + this.videoCoverImg + "\",";
        String fullVideoUrl = "\"video_url\":\"" + this.videoUrl + "\",";
        String clubDesc = "\"club_desc\":" + JSONObject.quote(this.clubDesc);
        // The key order in the output follows this concatenation order, starting with join_name
        // and ending with club_desc.
        return "{"+joinName+userId+joinType+addressName+addressDetail+longitude+latitude+contactsName+contactsTel+logoImg+
                businessLicense+farmClassId+videoCoverImg+videoUrl+fullVideoCoverImg+fullVideoUrl+clubDesc+"}";
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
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

    public void setFarmClassId(String farmClassId) {
        this.farmClassId = farmClassId;
    }

    public void setJoinName(String joinName) {
        this.joinName = joinName;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoCoverImg(String videoCoverImg) {
        this.videoCoverImg = videoCoverImg;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
