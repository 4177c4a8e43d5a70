/*
 * Sets up process-wide state when the app starts: first the theme manager, then the mobile ads SDK
 * with a test-device request configuration, then an interstitial preload so an ad can be cached
 * before any screen asks to show one.
 */
package com.nordemex.iphone.launcher.theme.util;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;

/**
 * Base {@link android.app.Application} used to initialize app-wide SDKs and managers.
 */
public class AppApplication extends MultiDexApplication {

    private static final String TAG = "AppApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        ThemeManager.init(this);

        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("C6B756EE89B53619BB4E0F5BF351FAC2"))
                .build());
        MobileAds.initialize(this, status -> Log.d(TAG, "AdMob ready"));
        AdManager.preloadInterstitial(this);
    }
}
