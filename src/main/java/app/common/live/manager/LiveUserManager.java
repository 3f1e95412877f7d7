package app.common.live.manager;

import com.gardarel.diaodiaole.model.UserInfo;
import com.tencent.qcloud.xiaozhibo.common.net.TCHTTPMgr;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.utils.NumberUtils;

/**
 * The user signed in to the live (video cloud) service: set at login and at start when a session
 * exists, cleared at logout.
 */
public class LiveUserManager {
    private static LiveUserManager instance;
    private UserInfo liveUser;

    public static synchronized LiveUserManager getInstance() {
        if (instance == null) {
            instance = new LiveUserManager();
        }
        return instance;
    }

    /**
     * Signs the user in to the live service; a user without an id fails.
     */
    public void login(UserInfo user, TCHTTPMgr.Callback callback) {
        if (user == null || NumberUtils.toInt(user.getUserID(), 0) <= 0) {
            liveUser = null;
            callback.onFailure(-1, "no user");
            return;
        }
        liveUser = user;
        JSONObject data = new JSONObject();
        try {
            data.put("userID", user.getUserID());
            data.put("sdkAppID", user.getSdkAppID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onSuccess(data);
    }

    public void logout() {
        liveUser = null;
    }
}
