package com.calrorel;

import android.app.Application;

import com.calrorel.utils.Cache;
import com.facebook.FacebookSdk;

/**
 * Gives Cache the application context, and starts the Facebook SDK as its own provider would,
 * since the app's manifest does not carry the SDK's provider.
 */
public class CalrorelApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Cache.init(this);
        FacebookSdk.sdkInitialize(this);
    }
}
