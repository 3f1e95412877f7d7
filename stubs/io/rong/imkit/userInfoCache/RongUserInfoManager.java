// Stand-in for RongCloud IMKit (io.rong.imkit.userInfoCache.RongUserInfoManager): the user and group
// info cache. A miss asks the app's provider once (posted, like the kit's worker) and caches a
// non-null answer; a provider that answers later does so through RongIM.refresh*Cache.
package io.rong.imkit.userInfoCache;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Set<String> asked = new HashSet<>();
    public RongIM.UserInfoProvider userInfoProvider;
    public RongIM.GroupInfoProvider groupInfoProvider;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo(String userId) {
        UserInfo info = users.get(userId);
        if (info == null && userInfoProvider != null && asked.add("u:" + userId)) {
            mainHandler.post(() -> setUserInfo(userInfoProvider.getUserInfo(userId)));
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        Group group = groups.get(groupId);
        if (group == null && groupInfoProvider != null && asked.add("g:" + groupId)) {
            mainHandler.post(() -> setGroupInfo(groupInfoProvider.getGroupInfo(groupId)));
        }
        return group;
    }

    public void setUserInfo(UserInfo info) {
        if (info != null && info.getUserId() != null) {
            users.put(info.getUserId(), info);
        }
    }

    public void setGroupInfo(Group group) {
        if (group != null && group.getId() != null) {
            groups.put(group.getId(), group);
        }
    }
}
