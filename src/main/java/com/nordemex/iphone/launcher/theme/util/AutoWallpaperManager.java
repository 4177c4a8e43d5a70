/*
 * Rotates the wallpaper through a fixed list of bundled drawables on a repeating schedule.
 * schedule stores the enabled flag and interval in shared preferences and enqueues one uniquely
 * named periodic job. Each run of the worker calls applyNextWallpaper, which reads the saved index
 * and target from the same preferences, decodes the next image with Glide and sets it. The boot
 * receiver reads the saved state back to enqueue the job again after a restart. cancel removes the
 * job and clears the enabled flag.
 */
package com.nordemex.iphone.launcher.theme.util;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.nordemex.iphone.launcher.theme.R;

import java.util.concurrent.TimeUnit;

public class AutoWallpaperManager {

    private static final String TAG            = "AutoWallpaperManager";
    private static final String WORK_NAME      = "auto_wallpaper_periodic";

    public static final String  PREFS          = "auto_wallpaper";
    public static final String  KEY_ENABLED    = "enabled";
    public static final String  KEY_INTERVAL   = "interval_minutes";
    public static final String  KEY_TARGET     = "target";   // "home", "lock", or "both"
    public static final String  KEY_LAST_INDEX = "last_index";

    /**
     * These are parallel arrays: the label at index i names the interval at index i, so both must
     * keep the same length and order. Index 4 (1440 minutes) is the default.
     */
    public static final long[]   INTERVALS_MINUTES = {60L, 180L, 360L, 720L, 1440L, 4320L, 10080L};
    public static final String[] INTERVAL_LABELS   = {
            "Every 1 hour", "Every 3 hours", "Every 6 hours", "Every 12 hours",
            "Every day", "Every 3 days", "Every week"
    };

    // ── Worker ────────────────────────────────────────────────────────────────

    public static class AutoWallpaperWorker extends Worker {

        public AutoWallpaperWorker(Context ctx, WorkerParameters params) {
            super(ctx, params);
        }

        @Override
        public Result doWork() {
            // A false result asks WorkManager to retry under the linear backoff set in schedule,
            // instead of waiting for the next period.
            return applyNextWallpaper(getApplicationContext()) ? Result.success() : Result.retry();
        }
    }

    // ── Boot receiver ─────────────────────────────────────────────────────────

    public static class BootReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Only boot completion is handled, and only when the feature was left on. schedule
            // then writes the same interval back and replaces any existing job.
            if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) return;
            if (!isEnabled(ctx)) return;
            long minutes = getSavedInterval(ctx);
            Log.d(TAG, "BootReceiver: re-scheduling " + minutes + " min");
            schedule(ctx, minutes);
        }
    }

    // ── Public API ────────────────────────────────────────────────────────────

    public static void schedule(Context ctx, long intervalMinutes) {
        // Saved before enqueueing so the worker and the boot receiver see enabled=true and the new
        // interval.
        savePrefs(ctx, true, intervalMinutes);

        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(false)
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build();

        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
                AutoWallpaperWorker.class, intervalMinutes, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 15, TimeUnit.MINUTES)
                .build();

        // REPLACE swaps out any job already queued under this name, so calling schedule again
        // changes the interval instead of adding a second job.
        WorkManager.getInstance(ctx)
                .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, request);

        Log.d(TAG, "Scheduled: " + intervalMinutes + " min");
    }

    public static void reschedule(Context ctx, long intervalMinutes) {
        schedule(ctx, intervalMinutes);
    }

    public static void cancel(Context ctx) {
        WorkManager.getInstance(ctx).cancelUniqueWork(WORK_NAME);
        // Only the enabled flag is cleared. The interval and last index stay, so a later schedule
        // call resumes the rotation where it stopped.
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_ENABLED, false).apply();
        Log.d(TAG, "Cancelled");
    }

    public static boolean isEnabled(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_ENABLED, false);
    }

    public static long getSavedInterval(Context ctx) {
        // Falls back to 1440 minutes, once a day, when nothing has been saved.
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getLong(KEY_INTERVAL, INTERVALS_MINUTES[4]); // default: every day
    }

    public static String getSavedIntervalLabel(Context ctx) {
        long saved = getSavedInterval(ctx);
        for (int i = 0; i < INTERVALS_MINUTES.length; i++) {
            if (INTERVALS_MINUTES[i] == saved) return INTERVAL_LABELS[i];
        }
        // An interval saved outside the list falls back to the daily label, while getSavedInterval
        // still returns the stored value.
        return INTERVAL_LABELS[4];
    }

    // ── Core wallpaper setter using WallpaperManager ──────────────────────────

    static boolean applyNextWallpaper(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A disabled feature counts as success, so the worker neither retries nor fails while it
        // is off.
        if (!prefs.getBoolean(KEY_ENABLED, false)) return true;

        int[] images = getLocalWallpapers();
        if (images.length == 0) return false;

        // Wraps around the list. With no saved index, -1 + 1 gives 0; after index 11 of 12 images,
        // 12 % 12 gives 0 again.
        int nextIndex   = (prefs.getInt(KEY_LAST_INDEX, -1) + 1) % images.length;
        int drawableRes = images[nextIndex];
        String target   = prefs.getString(KEY_TARGET, "both");
        int which = resolveFlags(target);

        // Decode at reduced size — wallpaper doesn't need full resolution in memory
        FutureTarget<Bitmap> request = null;
        try {
            request = Glide.with(ctx)
                    .asBitmap()
                    .load(drawableRes)
                    // Wallpaper max needed size — typically 1080x1920
                    .override(1080, 1920)
                    .submit();
            // Blocks the worker thread for up to 30 seconds. A timeout or decode error throws, is
            // caught below, and returns false.
            Bitmap resized = request.get(30, TimeUnit.SECONDS);

            // API 24+ (Android 7+): setBitmap(bitmap, visibleCropHint, allowBackup, which)
            // The bitmap is not recycled: Glide keeps it in its cache and hands it to the next
            // load of the same image.
            WallpaperManager.getInstance(ctx).setBitmap(resized, null, true, which);

            // Saved only after setBitmap succeeds, so a failed run retries the same image instead
            // of skipping it.
            prefs.edit().putInt(KEY_LAST_INDEX, nextIndex).apply();
            Log.d(TAG, "Wallpaper applied: index=" + nextIndex);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Failed to apply wallpaper", e);
            return false;
        } finally {
            // Releases the request, so the bitmap goes back to Glide's cache.
            Glide.with(ctx).clear(request);
        }
    }

    /**
     * Maps our target string to WallpaperManager "which" flags.
     * API 24+: FLAG_SYSTEM (home), FLAG_LOCK (lock screen), FLAG_SYSTEM | FLAG_LOCK (both).
     */
    private static int resolveFlags(String target) {
        // Any value other than home or lock, including both, sets both screens.
        switch (target) {
            case "home": return WallpaperManager.FLAG_SYSTEM;
            case "lock": return WallpaperManager.FLAG_LOCK;
            default:     return WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
        }
    }

    // ── Wallpaper source ──────────────────────────────────────────────────────

    /**
     * Returns the local wallpaper resource IDs in a fixed order.
     * Worker cycles through them by index.
     */
    public static int[] getLocalWallpapers() {
        // Builds a new array on each call. The order defines the index stored under
        // KEY_LAST_INDEX, so reordering or removing entries shifts which image comes next.
        return new int[]{
                R.drawable.w1,
                R.drawable.w2,
                R.drawable.w3,
                R.drawable.w4,
                R.drawable.w5,
                R.drawable.w6,
                R.drawable.w7,
                R.drawable.w8,
                R.drawable.w9,
                R.drawable.w10,
                R.drawable.w11,
                R.drawable.w12,
        };
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    private static void savePrefs(Context ctx, boolean enabled, long intervalMinutes) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_ENABLED, enabled)
                .putLong(KEY_INTERVAL, intervalMinutes)
                .apply();
    }
}
