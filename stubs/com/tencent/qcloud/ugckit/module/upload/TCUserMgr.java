// Stand-in for the Tencent UGCKit demo module (module.upload.TCUserMgr): the cloud user session of the
// demo; logout forgets it.
package com.tencent.qcloud.ugckit.module.upload;

public class TCUserMgr {
    private static TCUserMgr instance;
    private String userId;
    private String userSig;

    public static synchronized TCUserMgr getInstance() {
        if (instance == null) {
            instance = new TCUserMgr();
        }
        return instance;
    }

    public void login(String userId, String userSig) {
        this.userId = userId;
        this.userSig = userSig;
    }

    public String getUserId() {
        return userId;
    }

    public void logout() {
        userId = null;
        userSig = null;
    }
}
