/*
 * Keeps the application context, stored in onCreate, and the running AppActivity, set by that
 * activity, in static fields so code without a Context can reach them; each stays null until it is
 * set.
 */
package com.norrezo.sit;

import android.app.Application;
import android.content.Context;

import org.cocos2dx.cpp.AppActivity;

public class MyApplication extends Application {
    private static Context appContext;
    private static AppActivity activity;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static AppActivity getActivity() {
        return activity;
    }

    public static void setActivity(AppActivity appActivity) {
        activity = appActivity;
    }
}
