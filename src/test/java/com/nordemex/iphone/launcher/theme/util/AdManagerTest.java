package com.nordemex.iphone.launcher.theme.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void goNextShowsOneAdThenRunsAtOnceDuringTheCoolDown() throws Exception {
        // AdManager's statics outlive each test's looper, so a load queued by an earlier test may
        // never have finished. Start from no ad and no load.
        Field cached  = AdManager.class.getDeclaredField("cachedInterstitial");
        Field loading = AdManager.class.getDeclaredField("isLoadingInterstitial");
        cached.setAccessible(true);
        loading.setAccessible(true);
        cached.set(null, null);
        loading.set(null, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.preloadInterstitial(activity);
        shadowOf(getMainLooper()).idle();
        SharedPreferences prefs = activity.getSharedPreferences("ad_manager", Context.MODE_PRIVATE);
        int[] runs = {0};

        Utils.goNext(activity, () -> runs[0]++);
        // The ad is up: the next action waits for its dismissal.
        assertEquals(0, runs[0]);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, runs[0]);
        long shown = prefs.getLong("last_interstitial_show", 0);
        assertTrue(shown > 0);

        // The next ad is loaded by now, but within three minutes none shows.
        Utils.goNext(activity, () -> runs[0]++);
        assertEquals(2, runs[0]);

        // Three minutes later that ad shows again.
        prefs.edit().putLong("last_interstitial_show", shown - 3 * 60 * 1000L).apply();
        Utils.goNext(activity, () -> runs[0]++);
        assertEquals(2, runs[0]);
        shadowOf(getMainLooper()).idle();
        assertEquals(3, runs[0]);
    }
}
