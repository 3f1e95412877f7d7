/*
 * Holds one user-related record as plain mutable state: private fields, all but two of them
 * String, with getter and setter pairs that each read or write one field and do nothing else.
 * Several values occur under more than one spelling, such as userID, user_id and UserID, and each
 * spelling is its own field, so writing one leaves the others untouched. One field holds a list of
 * further UserInfo objects, so records can nest. No constructor is declared, so a new instance
 * starts with every reference null and check false. Numbers, flags and amounts stay as text, and
 * this class never parses them.
 */
package com.gardarel.diaodiaole.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without declaring serialVersionUID, so Java computes the version from
 * the class structure. Adding, removing or retyping a field changes that value, and bytes written
 * before the change then fail to deserialize. equals and hashCode are not overridden, so two
 * instances with the same userID are still distinct to List.contains, HashSet or HashMap keys,
 * which compare by identity here.
 */
public class UserInfo implements Serializable {

    /**
     * Primary camelCase id, and getUserID and setUserID use this field only. The snake_case
     * user_id and the capitalized UserID further down are separate fields, so a value stored under
     * one spelling reads back as null through the others.
     */
    private String userID;
    private String nickName;
    /**
     * headImg, like nickName above, has a snake_case twin (head_img, nick_name) declared a few
     * lines below. The pairs are not synchronized, so code that fills one spelling must read the
     * same one back.
     */
    private String headImg;
    /**
     * Separate from memberCardBackgroundGallery, and the two are never copied into each other.
     */
    private String backgroundGallery;
    private String sex;
    private String position;
    private String industry;
    private String signature;
    private String proudThing;
    private String specialSkill;
    private String friendshipPurpose;

    /**
     * Flag kept as a String rather than a boolean, so tests must compare text with equals. Writing
     * the constant first makes a still-null field give false rather than a NullPointerException.
     */
    private String isLive;
    private String liveRecordID;
    private String liveUserSig;
    private String sdkAppID;
    private String userRongToken;

    /**
     * snake_case copies of userID, nickName and headImg. Setting userID does not set user_id, and
     * the reverse is also true, so a reader must know which spelling its source filled.
     */
    private String user_id;
    private String nick_name;
    private String head_img;
    /**
     * Time kept as raw text, and this class does no parsing or formatting. compareTo orders two
     * values by characters, which matches time order only when both use the same fixed-width
     * format. For example, "9:05".compareTo("10:00") is positive because '9' is greater than '1',
     * so 9:05 sorts after 10:00.
     */
    private String addTime;

    private String groupID;

    /**
     * Lowercase remarks is the field behind getRemarks and setRemarks. The capitalized Remarks
     * declared below is a different field that differs only in case. remarksSpell is also
     * independent and is not computed from remarks.
     */
    private String remarks;
    private String recordID;
    private String relationID;
    private String userType;
    private String titleName;
    private String relationType;
    private String codeUrl;
    private String qrCode;
    private String faceValue;

    /**
     * Member card fields are independent strings. userMemberCardID and memberCardID are separate,
     * and setting one leaves the other as it was.
     */
    private String userMemberCardID;
    private String memberCardID;
    private String isFinish;
    private String memberCardBackgroundGallery;
    private String cardMemo;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    /**
     * isFish, isClub and isFarm have snake_case twins is_fish, is_club and is_farm below. Each of
     * the six has its own accessor, and none reflects the others.
     */
    private String isFish;
    private String isClub;
    private String isFarm;
    /**
     * accountID and account_id are distinct fields, behind getAccountID and getAccount_id
     * respectively.
     */
    private String accountID;
    private String account_id;
    private String remarksSpell;
    private String accessToken;
    private String accessTokenCode;
    private String refreshToken;

    /**
     * Each camelCase join id here has a snake_case twin: fishing_join_id, club_join_id and
     * farm_join_id. joinID further down is yet another separate field.
     */
    private String fishingJoinID;
    private String clubJoinID;
    private String farmJoinID;

    /**
     * birthDay and age are stored side by side, but age is not computed from birthDay. Updating
     * one leaves the other stale until its own setter is called.
     */
    private String birthDay;
    private String age;
    /**
     * Numeric values held as text, so arithmetic needs parsing first. Integer.parseInt(null) and
     * Integer.parseInt("") both throw NumberFormatException, and an unset field here is null.
     */
    private String logisticsFees;
    private String provinceID;
    private String cityID;
    private String cityName;
    private String is_fish;
    private String is_club;
    private String is_farm;
    /**
     * Counts in this group are Strings, so adding them directly concatenates. With winNum "3" and
     * fansNum "4", getWinNum() + getFansNum() gives "34", while Integer.parseInt on each first
     * gives 7.
     */
    private String jinRowNum;
    private String totalJinNumber;
    private String winNum;
    /**
     * fansNum and followNum have snake_case twins fans_num and follow_num declared further down,
     * and each pair is stored separately.
     */
    private String fansNum;
    private String followNum;
    private String rowNum;
    /**
     * followCount and followedCount are separate from followNum and fansNum, and no field here is
     * derived from another.
     */
    private String followCount;
    private String followedCount;
    /**
     * waitDealCount has a snake_case twin wait_deal_count near the end of the field list, and the
     * two are independent.
     */
    private String waitDealCount;
    private String discountAmount;
    /**
     * These four counters are mirrored by need_payment_num, need_refund_num,
     * need_collect_goods_num and need_evaluate_num, and the two groups share no storage.
     */
    private String needPaymentNum;
    private String needRefundNum;
    private String needCollectGoodsNum;
    private String needEvaluateNum;
    /**
     * userFees and user_fees are separate fields with separate accessors.
     */
    private String userFees;

    private String joinUrl;
    private String noNum;
    private String residueNum;
    private String constellationType;
    /**
     * isSignUp has the twin is_signup, and sign_up_points has the twin signUpPoints further down.
     * The twin spellings differ in more than underscores, so a search for one name will not find
     * the other.
     */
    private String isSignUp;
    private String sign_up_points;
    private String signUpNum;
    private String isMatch;
    private String isUpLoadMatchImg;
    /**
     * isAnchor and is_anchor are separate fields.
     */
    private String isAnchor;
    private String user_fees;
    private String is_signup;
    private String orderSN;
    private String orderID;
    private String videoAmount;
    private String liveAmount;
    private String aliPayAccount;
    private String aliPayRealName;

    /**
     * Amounts as text. This class does no rounding or formatting, so whatever string is set is
     * returned unchanged, including leading zeros or a trailing decimal point.
     */
    private String minAmount;
    private String orderTotalPrice;
    private String ranking;
    private String drawNum;
    /**
     * isPayPwd and payPwd are set independently, and setting payPwd does not change isPayPwd.
     */
    private String isPayPwd;
    private String payPwd;
    private String isUse;

    /**
     * serviceTel and service_tel are separate fields.
     */
    private String serviceTel;
    private String joinName;
    private String joinType;
    /**
     * joinID, joinName and joinType are separate from the fishing, club and farm join ids above.
     */
    private String joinID;
    private String club_join_id;
    /**
     * collect_num and collectNum, a few lines down, are independent.
     */
    private String collect_num;
    private String wxOpenID;
    private String wxNickName;
    /**
     * The field name is a lowercase letter followed by a capital, so its accessors keep the
     * lowercase p: getpUserID and setpUserID. aUserID follows the same pattern.
     */
    private String pUserID;

    private String myReservationCount;

    /**
     * distance is text, and no unit or numeric check is applied here.
     */
    private String distance;
    private String collectNum;
    private String joinQRCode;
    private String blueToothUnique;

    private String service_tel;
    /**
     * system_num and systemNum are separate fields.
     */
    private String system_num;
    private String is_anchor;
    private String gradeName;
    private String farm_join_id;
    private String auditState;
    private String follow_num;
    private String fans_num;
    private String lotteryFrozenNum;
    private String userPoints;
    private String buyPrice;

    private String userFishCoins;
    private String withdrawalRate;
    private String withdrawalExplain;
    private String pointAmount;
    /**
     * login_name, loginName and userAccount are three independent fields, each with its own
     * accessors.
     */
    private String login_name;
    private String userAccount;
    private String need_payment_num;
    private String need_refund_num;
    private String need_collect_goods_num;
    private String need_evaluate_num;
    private String balance;
    private String logoImg;

    /**
     * The field name starts with a capital I, unlike its neighbours. The accessors are
     * getIsOpenLotteryDraw and setIsOpenLotteryDraw.
     */
    private String IsOpenLotteryDraw;
    private String wait_deal_count;

    /**
     * aUserID ： 是否为粉丝? 为空代表不是粉丝 ： 反之为粉丝
     */
    private String aUserID;
    /**
     * Nested list of further UserInfo records. Java serialization writes it along with its parent,
     * which needs the List implementation itself to be serializable. A record that appears twice,
     * or refers back to an ancestor, is written once and restored as one shared object.
     */
    private List<UserInfo> lsUser;
    private String loginName;
    private String forbidHours;//禁言时长 小时为单位
    private String isFollow;//是否关注（0否 1是）
    private String isBlack;//是否拉黑隐身（0否 1是）
    private String isFollowed;//是否别人关注我（0否 1是）


    /**
     * 系统消息
     */
    private String noReadCount;//未读条数

    /**
     * Remarks and UserID differ from remarks and userID only by the leading capital, and Java
     * treats them as unrelated fields.
     */
    private String Remarks;
    private String UserID;
    private String explainID;
    /**
     * farmQRCode and fishQRCode are separate from qrCode, joinQRCode and codeUrl, and none is
     * filled from another.
     */
    private String farmQRCode;
    private String fishQRCode;
    private String fishing_join_id;
    private String payAmount;
    private String payTime;
    private String payType;
    private String releaseTime;
    private String saleNum;
    private String signUpPoints;
    private String systemNum;
    private String templateID;

    /**
     * The only primitive field, so a new instance reports false until setCheck(true) is called. It
     * is not transient, so its value is carried through serialization along with the strings.
     */
    private boolean check;

    /**
     * Uses the is prefix of the boolean getter convention rather than get.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getLiveUserSig() {
        return liveUserSig;
    }

    public void setLiveUserSig(String liveUserSig) {
        this.liveUserSig = liveUserSig;
    }

    public String getLiveRecordID() {
        return liveRecordID;
    }

    public void setLiveRecordID(String liveRecordID) {
        this.liveRecordID = liveRecordID;
    }

    public String getUserRongToken() {
        return userRongToken;
    }

    public void setUserRongToken(String userRongToken) {
        this.userRongToken = userRongToken;
    }

    public String getForbidHours() {
        return forbidHours;
    }

    public void setForbidHours(String forbidHours) {
        this.forbidHours = forbidHours;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    /**
     * Returns the stored list reference itself, or null if setLsUser was never called. Adding or
     * removing through the returned list changes this record's list.
     */
    public List<UserInfo> getLsUser() {
        return lsUser;
    }

    /**
     * Stores the caller's list without copying, so later changes the caller makes to that list
     * show up here, and the reverse. Passing null makes getLsUser return null.
     */
    public void setLsUser(List<UserInfo> lsUser) {
        this.lsUser = lsUser;
    }

    /**
     * Reads userID only, so a value placed in user_id or UserID is not seen here.
     */
    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public String getIsOpenLotteryDraw() {
        return IsOpenLotteryDraw;
    }

    /**
     * No this. prefix is needed, because the parameter isOpenLotteryDraw and the field
     * IsOpenLotteryDraw differ in case. The assignment therefore targets the field.
     */
    public void setIsOpenLotteryDraw(String isOpenLotteryDraw) {
        IsOpenLotteryDraw = isOpenLotteryDraw;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getBackgroundGallery() {
        return backgroundGallery;
    }

    public void setBackgroundGallery(String backgroundGallery) {
        this.backgroundGallery = backgroundGallery;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getProudThing() {
        return proudThing;
    }

    public void setProudThing(String proudThing) {
        this.proudThing = proudThing;
    }

    public String getSpecialSkill() {
        return specialSkill;
    }

    public void setSpecialSkill(String specialSkill) {
        this.specialSkill = specialSkill;
    }

    public String getFriendshipPurpose() {
        return friendshipPurpose;
    }

    public void setFriendshipPurpose(String friendshipPurpose) {
        this.friendshipPurpose = friendshipPurpose;
    }

    /**
     * Reads user_id only, independent of getUserID.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    /**
     * Returns the lowercase remarks field, not the capitalized Remarks.
     */
    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public String getRelationID() {
        return relationID;
    }

    public void setRelationID(String relationID) {
        this.relationID = relationID;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public String getUserMemberCardID() {
        return userMemberCardID;
    }

    public void setUserMemberCardID(String userMemberCardID) {
        this.userMemberCardID = userMemberCardID;
    }

    public String getMemberCardID() {
        return memberCardID;
    }

    public void setMemberCardID(String memberCardID) {
        this.memberCardID = memberCardID;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    public String getMemberCardBackgroundGallery() {
        return memberCardBackgroundGallery;
    }

    public void setMemberCardBackgroundGallery(String memberCardBackgroundGallery) {
        this.memberCardBackgroundGallery = memberCardBackgroundGallery;
    }

    public String getCardMemo() {
        return cardMemo;
    }

    public void setCardMemo(String cardMemo) {
        this.cardMemo = cardMemo;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getIsFish() {
        return isFish;
    }

    public void setIsFish(String isFish) {
        this.isFish = isFish;
    }

    public String getIsClub() {
        return isClub;
    }

    public void setIsClub(String isClub) {
        this.isClub = isClub;
    }

    public String getIsFarm() {
        return isFarm;
    }

    public void setIsFarm(String isFarm) {
        this.isFarm = isFarm;
    }

    public String getRemarksSpell() {
        return remarksSpell;
    }

    public void setRemarksSpell(String remarksSpell) {
        this.remarksSpell = remarksSpell;
    }

    public String getAliPayAccount() {
        return aliPayAccount;
    }

    public void setAliPayAccount(String aliPayAccount) {
        this.aliPayAccount = aliPayAccount;
    }

    public String getAliPayRealName() {
        return aliPayRealName;
    }

    public void setAliPayRealName(String aliPayRealName) {
        this.aliPayRealName = aliPayRealName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessTokenCode() {
        return accessTokenCode;
    }

    public void setAccessTokenCode(String accessTokenCode) {
        this.accessTokenCode = accessTokenCode;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getFishingJoinID() {
        return fishingJoinID;
    }

    public void setFishingJoinID(String fishingJoinID) {
        this.fishingJoinID = fishingJoinID;
    }

    public String getClubJoinID() {
        return clubJoinID;
    }

    public void setClubJoinID(String clubJoinID) {
        this.clubJoinID = clubJoinID;
    }

    public String getFarmJoinID() {
        return farmJoinID;
    }

    public void setFarmJoinID(String farmJoinID) {
        this.farmJoinID = farmJoinID;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getLogisticsFees() {
        return logisticsFees;
    }

    public void setLogisticsFees(String logisticsFees) {
        this.logisticsFees = logisticsFees;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getIs_fish() {
        return is_fish;
    }

    public void setIs_fish(String is_fish) {
        this.is_fish = is_fish;
    }

    public String getIs_club() {
        return is_club;
    }

    public void setIs_club(String is_club) {
        this.is_club = is_club;
    }

    public String getIs_farm() {
        return is_farm;
    }

    public void setIs_farm(String is_farm) {
        this.is_farm = is_farm;
    }

    public String getJinRowNum() {
        return jinRowNum;
    }

    public void setJinRowNum(String jinRowNum) {
        this.jinRowNum = jinRowNum;
    }

    public String getTotalJinNumber() {
        return totalJinNumber;
    }

    public void setTotalJinNumber(String totalJinNumber) {
        this.totalJinNumber = totalJinNumber;
    }

    public String getWinNum() {
        return winNum;
    }

    public void setWinNum(String winNum) {
        this.winNum = winNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public String getRowNum() {
        return rowNum;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getFollowedCount() {
        return followedCount;
    }

    public void setFollowedCount(String followedCount) {
        this.followedCount = followedCount;
    }

    public String getWaitDealCount() {
        return waitDealCount;
    }

    public void setWaitDealCount(String waitDealCount) {
        this.waitDealCount = waitDealCount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getNeedPaymentNum() {
        return needPaymentNum;
    }

    public void setNeedPaymentNum(String needPaymentNum) {
        this.needPaymentNum = needPaymentNum;
    }

    public String getNeedRefundNum() {
        return needRefundNum;
    }

    public void setNeedRefundNum(String needRefundNum) {
        this.needRefundNum = needRefundNum;
    }

    public String getNeedCollectGoodsNum() {
        return needCollectGoodsNum;
    }

    public void setNeedCollectGoodsNum(String needCollectGoodsNum) {
        this.needCollectGoodsNum = needCollectGoodsNum;
    }

    public String getNeedEvaluateNum() {
        return needEvaluateNum;
    }

    public void setNeedEvaluateNum(String needEvaluateNum) {
        this.needEvaluateNum = needEvaluateNum;
    }

    public String getUserFees() {
        return userFees;
    }

    public void setUserFees(String userFees) {
        this.userFees = userFees;
    }

    public String getJoinUrl() {
        return joinUrl;
    }

    public void setJoinUrl(String joinUrl) {
        this.joinUrl = joinUrl;
    }

    public String getNoNum() {
        return noNum;
    }

    public void setNoNum(String noNum) {
        this.noNum = noNum;
    }

    public String getResidueNum() {
        return residueNum;
    }

    public void setResidueNum(String residueNum) {
        this.residueNum = residueNum;
    }

    public String getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(String isAnchor) {
        this.isAnchor = isAnchor;
    }

    public String getConstellationType() {
        return constellationType;
    }

    public void setConstellationType(String constellationType) {
        this.constellationType = constellationType;
    }

    public String getIsSignUp() {
        return isSignUp;
    }

    public void setIsSignUp(String isSignUp) {
        this.isSignUp = isSignUp;
    }

    public String getSign_up_points() {
        return sign_up_points;
    }

    public void setSign_up_points(String sign_up_points) {
        this.sign_up_points = sign_up_points;
    }

    public String getSignUpNum() {
        return signUpNum;
    }

    public void setSignUpNum(String signUpNum) {
        this.signUpNum = signUpNum;
    }

    public String getIsMatch() {
        return isMatch;
    }

    public void setIsMatch(String isMatch) {
        this.isMatch = isMatch;
    }

    public String getIsUpLoadMatchImg() {
        return isUpLoadMatchImg;
    }

    public void setIsUpLoadMatchImg(String isUpLoadMatchImg) {
        this.isUpLoadMatchImg = isUpLoadMatchImg;
    }

    public String getUser_fees() {
        return user_fees;
    }

    public void setUser_fees(String user_fees) {
        this.user_fees = user_fees;
    }

    public String getIs_signup() {
        return is_signup;
    }

    public void setIs_signup(String is_signup) {
        this.is_signup = is_signup;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public void setOrderSN(String orderSN) {
        this.orderSN = orderSN;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getVideoAmount() {
        return videoAmount;
    }

    public void setVideoAmount(String videoAmount) {
        this.videoAmount = videoAmount;
    }

    public String getLiveAmount() {
        return liveAmount;
    }

    public void setLiveAmount(String liveAmount) {
        this.liveAmount = liveAmount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public void setOrderTotalPrice(String orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getDrawNum() {
        return drawNum;
    }

    public void setDrawNum(String drawNum) {
        this.drawNum = drawNum;
    }

    public String getIsPayPwd() {
        return isPayPwd;
    }

    public void setIsPayPwd(String isPayPwd) {
        this.isPayPwd = isPayPwd;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public String getJoinName() {
        return joinName;
    }

    public void setJoinName(String joinName) {
        this.joinName = joinName;
    }

    public String getJoinType() {
        return joinType;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public String getJoinID() {
        return joinID;
    }

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }

    public String getClub_join_id() {
        return club_join_id;
    }

    public void setClub_join_id(String club_join_id) {
        this.club_join_id = club_join_id;
    }

    public String getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    public String getWxOpenID() {
        return wxOpenID;
    }

    public void setWxOpenID(String wxOpenID) {
        this.wxOpenID = wxOpenID;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }

    /**
     * The accessor keeps the lowercase a from the field name, so it is getaUserID rather than
     * getAUserID. It returns null until the field is set.
     */
    public String getaUserID() {
        return aUserID;
    }

    public void setaUserID(String aUserID) {
        this.aUserID = aUserID;
    }

    public String getpUserID() {
        return pUserID;
    }

    public void setpUserID(String pUserID) {
        this.pUserID = pUserID;
    }

    /**
     * Unread count kept as text. Callers needing a number must parse it and handle a null value.
     */
    public String getNoReadCount() {
        return noReadCount;
    }

    public void setNoReadCount(String noReadCount) {
        this.noReadCount = noReadCount;
    }

    public String getMyReservationCount() {
        return myReservationCount;
    }

    public void setMyReservationCount(String myReservationCount) {
        this.myReservationCount = myReservationCount;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public String getJoinQRCode() {
        return joinQRCode;
    }

    public void setJoinQRCode(String joinQRCode) {
        this.joinQRCode = joinQRCode;
    }

    public String getBlueToothUnique() {
        return blueToothUnique;
    }

    public void setBlueToothUnique(String blueToothUnique) {
        this.blueToothUnique = blueToothUnique;
    }

    public String getService_tel() {
        return service_tel;
    }

    public void setService_tel(String service_tel) {
        this.service_tel = service_tel;
    }

    public String getSystem_num() {
        return system_num;
    }

    public void setSystem_num(String system_num) {
        this.system_num = system_num;
    }

    public String getIs_anchor() {
        return is_anchor;
    }

    public void setIs_anchor(String is_anchor) {
        this.is_anchor = is_anchor;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getFarm_join_id() {
        return farm_join_id;
    }

    public void setFarm_join_id(String farm_join_id) {
        this.farm_join_id = farm_join_id;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    public String getFans_num() {
        return fans_num;
    }

    public void setFans_num(String fans_num) {
        this.fans_num = fans_num;
    }

    public String getLotteryFrozenNum() {
        return lotteryFrozenNum;
    }

    public void setLotteryFrozenNum(String lotteryFrozenNum) {
        this.lotteryFrozenNum = lotteryFrozenNum;
    }

    public String getUserPoints() {
        return userPoints;
    }

    public void setUserPoints(String userPoints) {
        this.userPoints = userPoints;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getUserFishCoins() {
        return userFishCoins;
    }

    public void setUserFishCoins(String userFishCoins) {
        this.userFishCoins = userFishCoins;
    }

    public String getWithdrawalRate() {
        return withdrawalRate;
    }

    public void setWithdrawalRate(String withdrawalRate) {
        this.withdrawalRate = withdrawalRate;
    }

    public String getWithdrawalExplain() {
        return withdrawalExplain;
    }

    public void setWithdrawalExplain(String withdrawalExplain) {
        this.withdrawalExplain = withdrawalExplain;
    }

    public String getPointAmount() {
        return pointAmount;
    }

    public void setPointAmount(String pointAmount) {
        this.pointAmount = pointAmount;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getNeed_payment_num() {
        return need_payment_num;
    }

    public void setNeed_payment_num(String need_payment_num) {
        this.need_payment_num = need_payment_num;
    }

    public String getNeed_refund_num() {
        return need_refund_num;
    }

    public void setNeed_refund_num(String need_refund_num) {
        this.need_refund_num = need_refund_num;
    }

    public String getNeed_collect_goods_num() {
        return need_collect_goods_num;
    }

    public void setNeed_collect_goods_num(String need_collect_goods_num) {
        this.need_collect_goods_num = need_collect_goods_num;
    }

    public String getNeed_evaluate_num() {
        return need_evaluate_num;
    }

    public void setNeed_evaluate_num(String need_evaluate_num) {
        this.need_evaluate_num = need_evaluate_num;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public String getWait_deal_count() {
        return wait_deal_count;
    }

    public void setWait_deal_count(String wait_deal_count) {
        this.wait_deal_count = wait_deal_count;
    }

    /**
     * getLoginName reads loginName, while getLogin_name above reads login_name, and the two can
     * hold different values at once.
     */
    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getSdkAppID() {
        return sdkAppID;
    }

    public void setSdkAppID(String sdkAppID) {
        this.sdkAppID = sdkAppID;
    }

    /**
     * Reads account_id, separate from getAccountID.
     */
    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getExplainID() {
        return explainID;
    }

    public void setExplainID(String explainID) {
        this.explainID = explainID;
    }

    public String getFarmQRCode() {
        return farmQRCode;
    }

    public void setFarmQRCode(String farmQRCode) {
        this.farmQRCode = farmQRCode;
    }

    public String getFishQRCode() {
        return fishQRCode;
    }

    public void setFishQRCode(String fishQRCode) {
        this.fishQRCode = fishQRCode;
    }

    public String getFishing_join_id() {
        return fishing_join_id;
    }

    public void setFishing_join_id(String fishing_join_id) {
        this.fishing_join_id = fishing_join_id;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    /**
     * signUpPoints here and sign_up_points, read through getSign_up_points, are independent
     * fields.
     */
    public String getSignUpPoints() {
        return signUpPoints;
    }

    public void setSignUpPoints(String signUpPoints) {
        this.signUpPoints = signUpPoints;
    }

    public String getSystemNum() {
        return systemNum;
    }

    public void setSystemNum(String systemNum) {
        this.systemNum = systemNum;
    }

    /**
     * Last accessor pair. Like the others, it performs no validation, so null or empty text is
     * stored and returned as given.
     */
    public String getTemplateID() {
        return templateID;
    }

    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }

}
