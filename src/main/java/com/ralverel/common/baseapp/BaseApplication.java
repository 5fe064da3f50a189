package com.ralverel.common.baseapp;

import android.app.Application;
import android.content.Context;

/**
 * Base Application: keeps the application instance so code without a Context can reach it.
 */
public class BaseApplication extends Application {

    private static BaseApplication baseApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
    }

    public static Context getAppContext() {
        return baseApplication;
    }
}
