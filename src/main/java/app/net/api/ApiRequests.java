/*
 * Wraps each server endpoint the app calls in a static method. Each method copies its arguments
 * into a fresh string-to-string HashMap under the exact key names the server reads, then hands
 * that map, an endpoint literal and the two callbacks to one NetworkRequests helper. Which helper
 * is used varies by endpoint. Single-object and list variants receive a model class. Raw variants
 * receive no class. One put variant takes extra leading arguments. No method keeps state,
 * validates input or calls the callbacks itself, so each call stands alone and returns whatever
 * Call the helper built.
 */
package app.net.api;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.gardarel.diaodiaole.model.NewsInfo;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.model.VideoCommentInfo;
import com.gardarel.diaodiaole.model.viewmodel.AddGroupNumInfo;
import com.gardarel.diaodiaole.model.viewmodel.AddressBookUserInfo;
import com.gardarel.diaodiaole.model.viewmodel.ChatComplaintTypeInfo;
import com.gardarel.diaodiaole.model.viewmodel.ChatIndexInfo;
import com.gardarel.diaodiaole.model.viewmodel.FriendInfo;
import com.gardarel.diaodiaole.model.viewmodel.GroupInfo;
import com.gardarel.diaodiaole.model.viewmodel.GroupSetInfo;
import com.gardarel.diaodiaole.model.viewmodel.RedPackageRecordInfo;
import com.gardarel.diaodiaole.model.viewmodel.RongUpdateUserInfo;
import com.gardarel.diaodiaole.model.viewmodel.UserNewsInfo;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Has no fields and is used only through its static methods. To add an endpoint, build a new
 * parameter map, keep the key spellings identical to the server's, and pick the helper variant
 * that fits the reply.
 */
public class ApiRequests {

    /**
     * 获取视频评论列表
     */
    public static Call<String> getUnreadVideoComments(String userId, int page, int pageSize,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                     BiConsumer<Call<String>, Throwable> onError) {
        // Integers become text by concatenation with an empty string, so page 2 and pageSize 20
        // are sent as "2" and "20". No bound is checked, so zero or negative values pass through
        // unchanged.
        Map<String, String> param = new HashMap<>();
        param.put("userID", userId);
        param.put("page", page + "");
        param.put("pageSize", pageSize + "");
        // Passes VideoCommentInfo.class to the list variant of the authorized helper. The endpoint
        // literal must match the server name character for character.
        return NetworkRequests.postAuthorizedRequestForList(VideoCommentInfo.class,
                "notreadvideocommentlist", param, onSuccess, onError);
    }

    /**
     * 获取通讯录用户
     */
    public static Call<String> getPhoneDirectory(String userId, String phoneList,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                BiConsumer<Call<String>, Throwable> onError) {
        // The phone list travels as one preformatted string. It is never split, joined or checked
        // here, so the caller alone decides its format.
        Map<String, String> param = new HashMap<>();
        param.put("userID", userId);
        param.put("phoneList", phoneList);
        // The only method in this class that uses the multipart list helper; it passes
        // AddressBookUserInfo.class as the model.
        return NetworkRequests.postMultipartRequestForList(AddressBookUserInfo.class,
                "phonedirectory", param, onSuccess, onError);
    }

    /**
     * 获取红包记录详情
     */
    public static Call<String> getRedPacketRecord(String redPacketRecordId, String userId,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onError) {
        // Sends the same two keys and passes the same model class as getRedPacketState. Only the
        // endpoint literal differs, so both replies reach the helper as RedPackageRecordInfo.
        Map<String, String> param = new HashMap<>();
        param.put("redPacketRecordID", redPacketRecordId);
        param.put("userID", userId);
        return NetworkRequests.postAuthorizedRequest(RedPackageRecordInfo.class, "redpacketrecordinfo",
                param, onSuccess, onError);
    }

    /**
     * Sends an empty parameter map, so the request carries no user or paging fields. The list
     * helper still receives ChatComplaintTypeInfo.class.
     */
    public static Call<String> getReportTypes(BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> param = new HashMap<>();
        return NetworkRequests.postAuthorizedRequestForList(ChatComplaintTypeInfo.class,
                "reporttypelist", param, onSuccess, onError);
    }

    /**
     * Unlike the int-based paged methods, page and pageSize already arrive as strings and are
     * stored as given. The caller must format them itself, for example "1" and "20".
     */
    public static Call<String> searchUsers(String userId, String page, String pageSize, String keyWords,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                          BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> param = new HashMap<>();
        param.put("userID", userId);
        param.put("page", page);
        param.put("pageSize", pageSize);
        param.put("keyWords", keyWords);
        return NetworkRequests.postAuthorizedRequestForList(UserInfo.class, "selectuserlist",
                param, onSuccess, onError);
    }

    public static Call<String> getUserOrGroupDetail(String keyId, String markType,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                   BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> param = new HashMap<>();
        // markType is forwarded without any check. RongUpdateUserInfo.class is passed whatever
        // value markType holds.
        param.put("keyID", keyId);
        param.put("markType", markType);
        return NetworkRequests.postAuthorizedRequest(RongUpdateUserInfo.class, "userorgroupdetail", param,
                onSuccess, onError);
    }

    public static Call<String> addGroupReport(String pUserId, String userId, String reportTypeIds,
                                             String imgList, String reportContent,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onError) {
        // Builds a five-key map for the raw multipart helper, which gets no model class.
        // reportTypeIds and imgList are single strings whose layout is left entirely to the
        // caller.
        Map<String, String> param = new HashMap<>();
        param.put("pUserID", pUserId);
        param.put("userID", userId);
        param.put("reportTypeIDs", reportTypeIds);
        param.put("imgList", imgList);
        param.put("reportContent", reportContent);
        return NetworkRequests.postMultipartRawRequest("addgroupreportinfo", param,
                onSuccess, onError);
    }

    public static Call<String> addGroup(String userId, String groupType, String groupName,
                                       String groupImg, String groupDesc, String groupNotice,
                                       String groupFee, String memberUserIds,
                                       BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                       BiConsumer<Call<String>, Throwable> onError) {
        // A HashMap accepts null values, so any argument left null is stored as a null entry
        // rather than omitted. How those entries are sent depends on the helper.
        Map<String, String> param = new HashMap<>();
        param.put("userID", userId);
        param.put("groupType", groupType);
        param.put("groupName", groupName);
        param.put("groupImg", groupImg);
        param.put("groupDesc", groupDesc);
        param.put("groupNotice", groupNotice);
        param.put("groupFee", groupFee);
        param.put("memberUserIDs", memberUserIds);
        // groupFee and memberUserIds are forwarded as text. No amount or list check runs before
        // the raw multipart helper receives them.
        return NetworkRequests.postMultipartRawRequest("addmsggroup", param,
                onSuccess, onError);
    }

    public static Call<String> addRedPacketRecord(String giveRedUserId, String groupId, String redAmount,
                                                 String redType, String redCount, String redMessage, String sourceType,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onError) {
        // The amount and count stay as caller-supplied strings, so values such as "10.00" and "5"
        // are passed on with no arithmetic or range check.
        Map<String, String> param = new HashMap<>();
        param.put("giveRedUserID", giveRedUserId);
        param.put("groupID", groupId);
        param.put("redAmount", redAmount);
        param.put("redType", redType);
        param.put("redCount", redCount);
        param.put("redMessage", redMessage);
        param.put("sourceType", sourceType);
        // The only call in this class to the put helper. Its first three arguments are fixed at
        // false, 0 and null for this endpoint.
        return NetworkRequests.putMultipartRequest(false,0,null,"addredpacketrecordinfo",
                param, onSuccess, onError);
    }

    public static Call<String> addRedPacketReceive(String redPacketRecordId, String userId,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                  BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> param = new HashMap<>();
        param.put("redPacketRecordID", redPacketRecordId);
        param.put("userID", userId);

        // Receiving a red packet goes through the raw multipart helper with no model class.
        // Reading the packet, by contrast, goes through the authorized helper with
        // RedPackageRecordInfo.class.
        return NetworkRequests.postMultipartRawRequest("addredreceiverecord", param,
                onSuccess, onError);
    }

    public static Call<String> removeGroupMember(String groupId, String userId, String delUserId,
                                                String markType,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                BiConsumer<Call<String>, Throwable> onError) {
        // Posts to the same endpoint as removeGroupMemberByUser with the same four keys. A
        // HashMap's contents do not depend on put order, so equal argument values give equal maps.
        // The two methods do take groupId and userId in opposite positions, though.
        Map<String, String> param = new HashMap<>();
        param.put("groupID", groupId);
        param.put("userID", userId);
        param.put("delUserID", delUserId);
        param.put("markType", markType);
        return NetworkRequests.postMultipartRawRequest("delmsggroupmember", param,
                onSuccess, onError);
    }

    public static Call<String> editGroupHost(String groupId, String userId, String newUserId,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onError) {
        // The signature lists groupId before userId, but the map is keyed by name. Only the
        // argument positions matter to callers, not the order of the puts.
        Map<String, String> param = new HashMap<>();
        param.put("userID", userId);
        param.put("groupID", groupId);
        param.put("newUserID", newUserId);
        return NetworkRequests.postMultipartRawRequest("editgrouphostid", param,
                onSuccess, onError);
    }

    public static Call<String> editGroup(String userId, String groupId, String markType,
                                        String content, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                        BiConsumer<Call<String>, Throwable> onError) {
        // markType and content are both forwarded as opaque strings, and nothing here ties one to
        // the other. Any pairing the server requires must come from the caller.
        Map<String, String> param = new HashMap<>();
        param.put("userID", userId);
        param.put("groupID", groupId);
        param.put("markType", markType);
        param.put("content", content);
        return NetworkRequests.postMultipartRawRequest("editmsggroup", param,
                onSuccess, onError);
    }

    public static Call<String> editGroupMemberAuditState(String groupId, String userId, String memberId,
                                                        String markType, String noPassReason,
                                                        BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                        BiConsumer<Call<String>, Throwable> onError) {
        // noPassReason is stored whatever markType holds, and a null reason is kept as a null map
        // entry. The raw multipart helper is used, so no model class is involved.
        Map<String, String> param = new HashMap<>();
        param.put("groupID", groupId);
        param.put("userID", userId);
        param.put("memberID", memberId);
        param.put("markType", markType);
        param.put("noPassReason", noPassReason);
        return NetworkRequests.postMultipartRawRequest("editmsggroupmemberauditstate", param,
                onSuccess, onError);
    }

    public static Call<String> editGroupMemberHost(String groupId, String userId, String markType,
                                                  String selectUserIds,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                  BiConsumer<Call<String>, Throwable> onError) {
        // selectUserIds is one string built by the caller and stored as is, beside markType, under
        // the key selectUserIDs.
        Map<String, String> param = new HashMap<>();
        param.put("groupID", groupId);
        param.put("userID", userId);
        param.put("markType", markType);
        param.put("selectUserIDs", selectUserIds);
        return NetworkRequests.postMultipartRawRequest("editmsggroupmemberishost", param,
                onSuccess, onError);
    }

    public static Call<String> editUserRemarks(String aUserId, String pUserId, String remarks,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                              BiConsumer<Call<String>, Throwable> onError) {
        // Both user ids and the remarks text are sent exactly as given. An empty remarks string is
        // forwarded like any other value, not dropped.
        Map<String, String> param = new HashMap<>();
        param.put("aUserID", aUserId);
        param.put("pUserID", pUserId);
        param.put("remarks", remarks);
        return NetworkRequests.postMultipartRawRequest("editmsguserremarks", param,
                onSuccess, onError);
    }

    public static Call<String> getRedPacketState(String redPacketRecordId, String userId,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> param = new HashMap<>();
        param.put("redPacketRecordID", redPacketRecordId);
        param.put("userID", userId);
        // The map is identical to the one getRedPacketRecord builds. Only the endpoint literal
        // getredstate decides which server call is made.
        return NetworkRequests.postAuthorizedRequest(RedPackageRecordInfo.class, "getredstate",
                param, onSuccess, onError);
    }

    public static Call<String> deleteGroup(String userId, String groupId,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                          BiConsumer<Call<String>, Throwable> onError) {
        // Sends only the requesting user and the group id. The raw multipart helper receives no
        // model class for this call.
        Map<String, String> param = new HashMap<>();
        param.put("userID", userId);
        param.put("groupID", groupId);
        return NetworkRequests.postMultipartRawRequest("delmsggroup", param,
                onSuccess, onError);
    }

    public static Call<String> removeGroupMemberByUser(String userId, String groupId, String delUserId,
                                                      String markType,
                                                      BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                      BiConsumer<Call<String>, Throwable> onError) {
        // Takes userId first, the reverse of removeGroupMember. Swapping the two methods' argument
        // orders by mistake would send the user id as groupID and the group id as userID.
        Map<String, String> param = new HashMap<>();
        param.put("userID", userId);
        param.put("groupID", groupId);
        param.put("delUserID", delUserId);
        param.put("markType", markType);
        return NetworkRequests.postMultipartRawRequest("delmsggroupmember", param,
                onSuccess, onError);
    }

    public static Call<String> getGroupNews(int page, int pageSize, String userId, String type,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                           BiConsumer<Call<String>, Throwable> onError) {
        // Paging is int-based and converted to text as in getUnreadVideoComments. type is
        // forwarded unchanged, and the list helper receives GroupInfo.class.
        Map<String, String> param = new HashMap<>();
        param.put("page", page + "");
        param.put("pageSize", pageSize + "");
        param.put("userID", userId);
        param.put("type", type);
        return NetworkRequests.postAuthorizedRequestForList(GroupInfo.class, "groupnewslist",
                param, onSuccess, onError);
    }

    public static Call<String> getGroupNewsUnreadCount(String userId,
                                                      BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                      BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> param = new HashMap<>();
        param.put("userID", userId);
        // Uses the single-object authorized helper with AddGroupNumInfo.class and sends only
        // userID. The endpoint literal is kept exactly as written.
        return NetworkRequests.postAuthorizedRequest(AddGroupNumInfo.class, "groupnewsnotreadnbum",
                param, onSuccess, onError);
    }

    public static Call<String> getGroupNotice(String groupId,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> param = new HashMap<>();
        param.put("groupID", groupId);
        // Sends only groupID through the raw multipart helper. Unlike every other get method in
        // this class, it passes no model class.
        return NetworkRequests.postMultipartRawRequest("groupnotice", param, onSuccess, onError);
    }

    public static Call<String> addGroupMembers(String userId, String groupId, String userIds,
                                              String markType, String applyVerifyMsg,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                              BiConsumer<Call<String>, Throwable> onError) {
        // userIDs, markType and applyVerifyMsg are stored without checks. A null applyVerifyMsg
        // becomes a null entry rather than being left out.
        Map<String, String> param = new HashMap<>();
        param.put("userID", userId);
        param.put("groupID", groupId);
        param.put("userIDs", userIds);
        param.put("markType", markType);
        param.put("applyVerifyMsg", applyVerifyMsg);
        return NetworkRequests.postMultipartRawRequest("addmsggroupmember", param, onSuccess, onError);
    }

    public static Call<String> getGroupInfo(String userId, String groupId,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                           BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> param = new HashMap<>();
        param.put("userID", userId);
        param.put("groupID", groupId);
        // Requests a single GroupSetInfo keyed by both the user and the group, through the
        // authorized helper.
        return NetworkRequests.postAuthorizedRequest(GroupSetInfo.class, "msggroupinfo",
                param, onSuccess, onError);
    }

    public static Call<String> getGroupList(String userId, String markType, int page, int pageSize,
                                           String keyWords,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                           BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> param = new HashMap<>();
        param.put("userID", userId);
        param.put("markType", markType);
        param.put("page", page + "");
        param.put("pageSize", pageSize + "");
        // Concatenating with an empty string turns a null keyWords into the four-character text
        // null and leaves other strings unchanged. getGroupMembers and getUserRelationList store
        // keyWords directly instead, so there a null stays a null entry.
        param.put("keyWords", keyWords + "");
        return NetworkRequests.postAuthorizedRequestForList(GroupInfo.class, "msggrouplist",
                param, onSuccess, onError);
    }

    public static Call<String> getGroupMembers(String groupId, String keyWords, String markType,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                              BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> param = new HashMap<>();
        param.put("groupID", groupId);
        param.put("keyWords", keyWords);
        param.put("markType", markType);
        // Passes GroupInfo.class for the member list too, the same model used by getGroupList and
        // getGroupNews.
        return NetworkRequests.postAuthorizedRequestForList(GroupInfo.class, "msggroupmemberlist",
                param, onSuccess, onError);
    }

    public static Call<String> getChatDetail(String userId,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> param = new HashMap<>();
        param.put("userID", userId);
        // Requests a single ChatIndexInfo through the authorized helper, keyed only by userID.
        return NetworkRequests.postAuthorizedRequest(ChatIndexInfo.class, "mgsdetail", param,
                onSuccess, onError);
    }

    public static Call<String> getUserRelation(String aUserId, String pUserId,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                              BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> param = new HashMap<>();
        param.put("aUserID", aUserId);
        param.put("pUserID", pUserId);
        // The only method here that uses the plain multipart single-object helper; it passes
        // UserInfo.class for the relation between the two users.
        return NetworkRequests.postMultipartRequest(UserInfo.class, "msguserrelationinfo",
                param, onSuccess, onError);
    }

    public static Call<String> getUserRelationList(String userId, String groupId, String keyWords,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                  BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> param = new HashMap<>();
        param.put("userID", userId);
        param.put("groupID", groupId);
        param.put("keyWords", keyWords);
        // Requests a FriendInfo list through the authorized helper. groupID and keyWords are
        // forwarded unchanged alongside userID.
        return NetworkRequests.postAuthorizedRequestForList(FriendInfo.class, "msguserrelationlist",
                param, onSuccess, onError);
    }

    public static Call<String> getNearbyUsers(String page, String pageSize, String userId,
                                             String longitude, String latitude,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> param = new HashMap<>();
        param.put("page", page);
        param.put("pageSize", pageSize);
        param.put("userID", userId);
        // Coordinates arrive as strings and are sent unparsed, so their precision and format are
        // whatever the caller produced. Paging is string-based, as in searchUsers.
        param.put("longitude", longitude);
        param.put("latitude", latitude);
        return NetworkRequests.postAuthorizedRequestForList(UserInfo.class, "nearbyuserlist",
                param, onSuccess, onError);
    }

    public static Call<String> getNewsDetail(String userId, String newsId,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> param = new HashMap<>();
        param.put("userID", userId);
        param.put("newsID", newsId);
        // Requests a single NewsInfo through the authorized helper, keyed by both the user and the
        // news id.
        return NetworkRequests.postAuthorizedRequest(NewsInfo.class, "newsinfo", param,
                onSuccess, onError);
    }

    public static Call<String> getUserNewsList(String userId, String page, String pageSize,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                              BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> param = new HashMap<>();
        param.put("userID", userId);
        param.put("page", page);
        param.put("pageSize", pageSize);
        // Uses string paging like searchUsers and passes UserNewsInfo.class to the authorized list
        // helper.
        return NetworkRequests.postAuthorizedRequestForList(UserNewsInfo.class, "newslistsecond",
                param, onSuccess, onError);
    }

}
