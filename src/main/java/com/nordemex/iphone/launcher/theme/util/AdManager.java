package com.nordemex.iphone.launcher.theme.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.ViewGroup;

import com.nordemex.iphone.launcher.theme.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Central AdMob manager:
 *
 *  - Banner ads: created and loaded on demand
 *  - Interstitial: preload in advance so it shows instantly when needed
 *  - Cool-down period: interstitial only shows if 3+ minutes have passed
 *    since the last one
 */
public class AdManager {

    private static final String TAG = "AdManager";

    // ── Test IDs ──────────────────────────────────────────────────────────────
    private static final String TEST_BANNER        = "ca-app-pub-3940256099942544/6300978111";
    private static final String TEST_INTERSTITIAL  = "ca-app-pub-3940256099942544/1033173712";

    // ── Preferences (persists across process death) ───────────────────────────
    private static final String PREFS_NAME               = "ad_manager";
    private static final String KEY_LAST_SHOW            = "last_interstitial_show";

    // ── Cool-down: minimum gap between two interstitial displays ──────────────
    private static final long SESSION_COOLDOWN_MS = 3 * 60 * 1000L; // 3 minutes

    // ── Preloaded ad — null when not yet fetched or already consumed ──────────
    private static InterstitialAd cachedInterstitial;
    /**
     * Cleared in both load callbacks. A failed load is never retried on its own; the next preload
     * or show call starts a new one.
     */
    private static boolean         isLoadingInterstitial;

    // ══════════════════════════════════════════════════════════════════════════
    // BANNER
    // ══════════════════════════════════════════════════════════════════════════

    /**
     * Creates and begins loading a banner ad.
     * The Activity owns the returned view — call {@code adView.destroy()} in
     * {@code Activity.onDestroy()} to avoid leaks.
     */
    public static AdView createBannerAd(Context context) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitBanner(context));
        adView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        adView.setAdListener(new AdListener() {
            @Override public void onAdLoaded()                 { Log.d(TAG, "Banner loaded");            }
            @Override public void onAdFailedToLoad(LoadAdError e){ Log.e(TAG, "Banner fail: " + e.getMessage()); }
            @Override public void onAdClicked()                { Log.d(TAG, "Banner clicked");           }
        });

        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    // ══════════════════════════════════════════════════════════════════════════
    // INTERSTITIAL — PRELOAD
    // ══════════════════════════════════════════════════════════════════════════

    /**
     * Preloads an interstitial ad in the background.
     * Safe to call multiple times — skips if already loaded or loading.
     */
    public static void preloadInterstitial(Context context) {
        // At most one load is in flight, and none starts while an ad is cached. The cache must be
        // nulled before asking for the next ad.
        if (cachedInterstitial != null || isLoadingInterstitial) return;
        isLoadingInterstitial = true;

        InterstitialAd.load(
                context,
                adUnitInterstitial(context),
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        cachedInterstitial    = ad;
                        isLoadingInterstitial = false;
                        Log.d(TAG, "Interstitial preloaded");
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError e) {
                        // Nothing is cached on failure, so the next showInterstitialIfReady call
                        // triggers a new load.
                        isLoadingInterstitial = false;
                        Log.e(TAG, "Interstitial preload fail: " + e.getMessage());
                    }
                });
    }

    // ══════════════════════════════════════════════════════════════════════════
    // INTERSTITIAL — SHOW
    // ══════════════════════════════════════════════════════════════════════════

    /**
     * Shows a preloaded interstitial if all conditions are met:
     *   1. An ad is preloaded and ready
     *   2. 3+ minutes have passed since the last interstitial shown
     *
     * Safe to call from anywhere on the main thread.
     *
     * @return true if the ad was shown
     */
    public static boolean showInterstitialIfReady(Activity activity) {
        return showInterstitialIfReady(activity, null);
    }

    /**
     * Overload that runs {@code onClosed} after the ad is dismissed or fails to show,
     * or immediately (on the calling thread) if the ad is suppressed.
     * Useful when you need to proceed with post-ad logic (e.g. launch an Intent).
     *
     * @param onClosed  runs after dismiss OR immediately if suppressed; may be null
     */
    public static boolean showInterstitialIfReady(Activity activity, Runnable onClosed) {
        // With no ad ready, onClosed runs synchronously so the caller's flow (e.g. an Intent
        // launch) is not blocked waiting for an ad.
        if (cachedInterstitial == null) {
            // Trigger a fresh load for next time, suppress this one
            preloadInterstitial(activity);
            if (onClosed != null) onClosed.run();
            return false;
        }

        SharedPreferences prefs   = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long              lastShow = prefs.getLong(KEY_LAST_SHOW, 0);
        long              now      = System.currentTimeMillis();

        // A missing key reads as 0, so the first ad always passes. Example: lastShow 1,000,000 and
        // now 1,100,000 gives 100,000 < 180,000, so it is suppressed. If the clock moves backwards
        // the difference is negative and stays suppressed.
        if (now - lastShow < SESSION_COOLDOWN_MS) {
            Log.d(TAG, "Interstitial suppressed — cooldown active");
            if (onClosed != null) onClosed.run();
            return false;
        }

        // Set before show() so dismiss and failure events reach this callback. Each show replaces
        // the previous callback and its captured onClosed.
        cachedInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Must be nulled before preloadInterstitial, otherwise its guard returns early and
                // no new ad is fetched.
                cachedInterstitial = null;
                preloadInterstitial(activity); // prime the next display
                if (onClosed != null) onClosed.run();
            }
            @Override
            public void onAdFailedToShowFullScreenContent(AdError e) {
                // Unlike dismissal, a failed show does not preload; the next show call does.
                cachedInterstitial = null;
                Log.e(TAG, "Interstitial show fail: " + e.getMessage());
                if (onClosed != null) onClosed.run();
            }
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(TAG, "Interstitial shown");
            }
        });

        cachedInterstitial.show(activity);
        // Written as soon as show() is requested, so the cool-down starts even if the ad later
        // fails to display.
        prefs.edit().putLong(KEY_LAST_SHOW, now).apply();
        return true;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static String adUnitBanner(Context ctx) {
         // Ad unit IDs come from string resources, so they can vary per build variant.
         return ctx.getString(R.string.admob_banner);
    }

    private static String adUnitInterstitial(Context ctx) {
         return ctx.getString(R.string.admob_interstitial);
    }
}
