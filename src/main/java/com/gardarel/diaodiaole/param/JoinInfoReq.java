/*
 * Gathers one join record's flat fields and an optional image list into a string map. Every field
 * becomes its own entry, and only the images are packed as a JSON array string. Unlike JoinInfo2,
 * values go into the map as they are, with no JSON quoting or escaping.
 */
package com.gardarel.diaodiaole.param;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinInfoReq {

    private List<AddGoodsGalleryReq> galleries;
    private String joinId;
    /**
     * Defaults here and on the description and video fields keep those entries non-null. The other
     * fields have no default and are put as null values when unset, which HashMap allows.
     */
    private String farmClassId = "0";//farm_class_id：分类id
    private String userId;
    private String joinName;
    private String addressName;
    private String addressDetail;
    private String longitude;
    private String latitude;
    private String logoImg;    //logo_img 合作社logo
    private String contactsName; // contacts_name 联系人姓名
    private String contactsTel; //contacts_tel	 联系人电话
    private String clubDesc = "";//合作社描述
    private String businessLicense; //组织机构图片

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public void setClubDesc(String clubDesc) {
        this.clubDesc = clubDesc;
    }

    private String videoCoverImg = "";
    private String videoUrl = "";

    public void setVideoCoverImg(String videoCoverImg) {
        this.videoCoverImg = videoCoverImg;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Writes getJoinGallery objects with commas only between items; with no galleries it returns
     * "" rather than [].
     */
    private String buildJoinImgJson(){
        StringBuilder builder = new StringBuilder();
        if (galleries != null && galleries.size() > 0){
            builder.append("[");
            for (int i = 0; i < galleries.size(); i++) {
                builder.append(galleries.get(i).getJoinGallery());
                if (i != galleries.size() - 1){
                    builder.append(",");
                }
            }
            builder.append("]");
        }
        return builder.toString();
    }

    /**
     * Each call rebuilds the image JSON from the current list. userjoin_img_json is the only entry
     * that is derived rather than copied from a field.
     */
    public Map<String, String> buildJoinMap(){
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("join_id", joinId);
        map.put("join_name", joinName);
        map.put("address_name", addressName);
        map.put("address_detail", addressDetail);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("contacts_name", contactsName);
        map.put("contacts_tel", contactsTel);
        map.put("logo_img", logoImg);
        map.put("business_license", businessLicense);
        map.put("farm_class_id", farmClassId);
        map.put("club_desc", clubDesc);
        map.put("video_cover_img", videoCoverImg);
        map.put("video_url", videoUrl);
        map.put("userjoin_img_json", buildJoinImgJson());
        return map;
    }


    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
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

    public void setGalleries(List<AddGoodsGalleryReq> galleries) {
        this.galleries = galleries;
    }

    public void setJoinId(String joinId) {
        this.joinId = joinId;
    }

    public void setJoinName(String joinName) {
        this.joinName = joinName;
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

    /**
     * Ignores its argument and changes no field.
     */
    public void setPlaceholder(String placeholder) {
    }
}
