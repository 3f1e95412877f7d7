/*
 * Keeps the application context in a static field when the app object is created, so code without
 * a context can reach it through getAppContext.
 */
package com.gardarel.diaodiaole.base;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口：保存全局 Context，初始化启动所需的 SDK
 */
public class HuahanApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
