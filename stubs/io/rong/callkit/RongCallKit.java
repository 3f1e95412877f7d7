// Stand-in for RongCloud CallKit (io.rong.callkit.RongCallKit): audio/video calls are a device and
// service this build has not got. A call request is kept as the last request (type, target, members)
// and nothing rings; the group member provider is kept for multi-calls.
package io.rong.callkit;

import android.content.Context;

import java.util.ArrayList;

import io.rong.imlib.model.Conversation;

public class RongCallKit {
    public enum CallMediaType {CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO}

    public interface OnGroupMembersResult {
        void onGotMemberList(ArrayList<String> members);
    }

    public interface GroupMembersProvider {
        ArrayList<String> getMemberList(String groupId, OnGroupMembersResult result);
    }

    private static GroupMembersProvider groupMembersProvider;
    public static CallMediaType lastCallMediaType;
    public static String lastCallTargetId;
    public static ArrayList<String> lastCallMembers;

    public static void setGroupMemberProvider(GroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    public static boolean startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        lastCallMediaType = mediaType;
        lastCallTargetId = targetId;
        lastCallMembers = new ArrayList<>();
        lastCallMembers.add(targetId);
        return true;
    }

    public static boolean startMultiCall(Context context, Conversation.ConversationType conversationType, String targetId,
                                         CallMediaType mediaType, ArrayList<String> userIds) {
        lastCallMediaType = mediaType;
        lastCallTargetId = targetId;
        lastCallMembers = userIds != null ? userIds
                : groupMembersProvider != null ? groupMembersProvider.getMemberList(targetId, null) : new ArrayList<>();
        return true;
    }
}
