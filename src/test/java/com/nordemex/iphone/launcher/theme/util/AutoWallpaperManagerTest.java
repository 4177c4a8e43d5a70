/*
 * Drives the automatic wallpaper rotation under Robolectric: the wallpapers screen's control and
 * dialogs turn it on and off, WorkManager's unique periodic work runs it, a boot broadcast
 * reschedules it, and direct calls to applyNextWallpaper check the rotation rules. Progress is
 * read from the stored last index in the feature's own preferences, and the main looper is idled
 * so that posted dialogs, clicks and callbacks complete.
 */
package com.nordemex.iphone.launcher.theme.util;

import static android.app.WallpaperManager.FLAG_LOCK;
import static android.app.WallpaperManager.FLAG_SYSTEM;
import static android.os.Looper.getMainLooper;
import static com.nordemex.iphone.launcher.theme.Screens.*;
import static com.nordemex.iphone.launcher.theme.util.AutoWallpaperManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.nordemex.iphone.launcher.theme.R;
import com.nordemex.iphone.launcher.theme.activity.WallpapersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.FutureTask;

/**
 * Native graphics mode makes drawables decode to real bitmaps for the wallpaper comparisons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoWallpaperManagerTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

    /**
     * Idling first lets a dialog posted by a click appear before the latest one is taken.
     */
    private static AlertDialog dialog() {
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The row's view, position and id are all item, and the idle afterwards runs whatever the
     * choice posts.
     */
    private static void pick(int item) {
        ListView list = dialog().getListView();
        list.performItemClick(list.getChildAt(item), item, item);
        shadowOf(getMainLooper()).idle();
    }

    /** Whether the periodic work is enqueued or running. */
    private boolean scheduled() throws Exception {
        // Blocks on the work-info future; enqueued, blocked or running work counts, while
        // cancelled, failed or succeeded work does not.
        return WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("auto_wallpaper_periodic").get()
                .stream().anyMatch(w -> !w.getState().isFinished());
    }

    /** Waits until a run has stored index, which it does after setting the wallpaper. */
    private void ranUpTo(int index) throws Exception {
        // The -1 default means a run that has stored nothing yet never matches index 0.
        idleUntil(() -> prefs.getInt(KEY_LAST_INDEX, -1) == index);
    }

    /** Glide's blocking load must not run on the main thread, which idles meanwhile. */
    private boolean runWorker() throws Exception {
        // run.get returns the worker's result or rethrows its failure inside ExecutionException,
        // so a crash in the worker fails the test.
        FutureTask<Boolean> run = new FutureTask<>(() -> applyNextWallpaper(ctx));
        new Thread(run).start();
        idleUntil(run::isDone);
        return run.get();
    }

    @Test
    public void autoChangeOnRunsRescheduledAtBootAndOff() throws Exception {
        // Registering the androidx.startup provider under the app's authority runs its
        // initialisers, so WorkManager is set up as at app start.
        Robolectric.setupContentProvider(InitializationProvider.class,
                "com.nordemex.iphone.launcher.theme.androidx-startup");
        View screen = Robolectric.buildActivity(WallpapersActivity.class).setup().get().getWindow().getDecorView();
        // The parent of the Off label is the clickable control that opens the settings dialog.
        View control = (View) find(screen, "Off").getParent();
        control.performClick();
        // Row 1 in each of the two lists ends with a 180-minute interval and the lock target; 180
        // minutes is the label's 3 hours.
        pick(1);
        pick(1);
        assertTrue(isEnabled(ctx));
        assertEquals(180, prefs.getLong(KEY_INTERVAL, 0));
        assertEquals("lock", prefs.getString(KEY_TARGET, null));
        assertNotNull(find(screen, "On · Every 3 hours"));
        assertTrue(scheduled());

        // Work with no delay or constraints is run at once by WorkManager: w1, then w2.
        ranUpTo(0);
        assertEquals(colorOf(R.drawable.w1), shown(FLAG_LOCK));
        assertTrue(runWorker());
        assertEquals(colorOf(R.drawable.w2), shown(FLAG_LOCK));
        // The lock target leaves the home screen unset.
        assertNull(shown(FLAG_SYSTEM));

        // The work is dropped so that only the boot receiver can bring it back.
        WorkManager.getInstance(ctx).cancelUniqueWork("auto_wallpaper_periodic").getResult().get();
        assertFalse(scheduled());
        // The re-enqueued work runs at once and advances the stored index from 1 to 2.
        ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ranUpTo(2);
        assertTrue(scheduled());

        control.performClick();
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(isEnabled(ctx));
        assertNotNull(find(screen, "Off"));
        assertFalse(scheduled());
    }

    @Test
    public void rotationRules() throws Exception {
        // A run while disabled succeeds and sets nothing.
        assertTrue(runWorker());
        assertNull(shown(FLAG_SYSTEM));
        assertNull(shown(FLAG_LOCK));

        prefs.edit().putLong(KEY_INTERVAL, 999).commit();
        // 999 minutes matches no offered interval, and the label falls back to Every day.
        assertEquals("Every day", getSavedIntervalLabel(ctx));

        // After the last image the rotation starts again at w1; "home" sets only the home screen.
        prefs.edit().putBoolean(KEY_ENABLED, true).putInt(KEY_LAST_INDEX, 11).putString(KEY_TARGET, "home").commit();
        assertTrue(runWorker());
        assertEquals(colorOf(R.drawable.w1), shown(FLAG_SYSTEM));
        assertNull(shown(FLAG_LOCK));

        // An unknown target sets both.
        prefs.edit().putString(KEY_TARGET, "garden").commit();
        // From index 0 the run moves to index 1, w2, and sets it on both screens.
        assertTrue(runWorker());
        assertEquals(colorOf(R.drawable.w2), shown(FLAG_SYSTEM));
        assertEquals(colorOf(R.drawable.w2), shown(FLAG_LOCK));
    }
}
