/*
 * Static activity helpers: checking whether a package is installed, a two-press back gesture that
 * closes the task, and moving on to a next step after a possible interstitial ad.
 */
package com.nordemex.iphone.launcher.theme.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

public class Utils {

    private static final long EXIT_WINDOW_MS = 2000;

    /**
     * Any package the package manager can resolve counts as installed; only NameNotFoundException
     * is treated as absent.
     */
    public static boolean isPackageInstalled(String packageName, Context c) {
        try {
            c.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void setupDoubleBackToExit(AppCompatActivity activity) {
        // A one-element array lets the anonymous callback update the time; starting at 0 keeps the
        // first press far outside the window.
        final long[] lastBackPress = {0};
        activity.getOnBackPressedDispatcher().addCallback(
                activity,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        long now = System.currentTimeMillis();
                        // For example, presses at t and t+1500 ms exit, while a second press at
                        // t+2500 ms shows the toast again and restarts the window.
                        if (now - lastBackPress[0] < EXIT_WINDOW_MS) {
                            activity.finishAffinity();
                            return;
                        }
                        lastBackPress[0] = now;
                        Toast.makeText(activity, "Press back again to exit", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public static void goNext(Activity activity, DialogManger.CloseListener nextAction) {
        // A null, finishing or destroyed activity skips the ad and runs the next step straight
        // away.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            nextAction.onClosed();
            return;
        }
        // The next step is passed to the ad helper as its close callback.
        AdManager.showInterstitialIfReady(activity, nextAction::onClosed);
    }
}
