/*
 * Drives the launcher-apply screen under Robolectric. setUp turns on activity resolution checks,
 * registers a store that answers market: links and opens the screen. Each test then reads tile
 * texts from the grid, taps tiles and checks the intent the screen started. register adds a fake
 * activity with an intent filter to the package manager, so a test can make a launcher appear
 * mid-test and see the screen switch from the store fallback to the launcher's own route.
 */
package com.nordemex.iphone.launcher.theme.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.nordemex.iphone.launcher.theme.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplyLauncherMainTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can pause and resume the screen, which makes it redraw the grid.
     */
    private ActivityController<ApplyLauncherMain> controller;
    private GridView grid;

    @Before
    public void setUp() {
        // Without this check every startActivity succeeds, and the fragment's store fallbacks
        // for a missing launcher would never run.
        shadowOf(app).checkActivities(true);
        // A store answers market: links, so the fallback's intent is started and recorded.
        IntentFilter store = new IntentFilter(Intent.ACTION_VIEW);
        store.addDataScheme("market");
        register("test.store", store);
        // The home's Apply entry opens the screen with a plain intent.
        controller = Robolectric.buildActivity(ApplyLauncherMain.class,
                new Intent(app, ApplyLauncherMain.class)).setup();
        grid = controller.get().findViewById(R.id.grid);
    }

    private void register(String pkg, IntentFilter filter) {
        // The ".Main" suffix is the class name that the installed-launcher test expects in the
        // started component.
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        // startActivity resolves with MATCH_DEFAULT_ONLY, which needs the default category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity must exist before a filter can be attached to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    private String tile(int position, int line) {
        ViewGroup tile = (ViewGroup) grid.getChildAt(position);
        return ((TextView) tile.getChildAt(line)).getText().toString();
    }

    private Intent tap(int position) {
        // The position doubles as the id, matching the adapter's getItemId.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(getMainLooper()).idle();
        // Pops the oldest intent recorded since the last call, or null when nothing was started.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void novaGetsTheApplyActionOrItsStorePage() throws Exception {
        // One tile per launcher position, twelve in all.
        assertEquals(12, grid.getCount());
        assertEquals("Nova Launcher", tile(0, 0));

        // Nothing answers the apply action yet, so resolution fails and the screen falls back to
        // the store page for the package.
        assertEquals("market://details?id=com.teslacoilsw.launcher", tap(0).getDataString());
        assertEquals(app.getString(R.string.nova_market), ShadowToast.getTextOfLatestToast());

        // Once a filter for the apply action exists, the next tap resolves to it instead of the
        // store.
        register("com.teslacoilsw.launcher",
                new IntentFilter("com.teslacoilsw.launcher.APPLY_ICON_THEME"));
        Intent apply = tap(0);
        assertEquals("com.teslacoilsw.launcher.APPLY_ICON_THEME", apply.getAction());
        // The extra carries this app's package name, so the launcher knows which icon pack to
        // apply.
        assertEquals(app.getPackageName(),
                apply.getStringExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE"));
        assertEquals(app.getString(R.string.finish_apply), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lawnchairShowsInstalledAfterResumeAndThenLaunches() {
        assertEquals("Lawnchair", tile(8, 0));
        // Before any registration the package counts as not installed.
        assertEquals(app.getString(R.string.launcher_not_installed), tile(8, 1));
        assertEquals("market://details?id=app.lawnchair", tap(8).getDataString());

        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A main launcher entry for the package is enough for the installed check to pass on the
        // next redraw.
        register("app.lawnchair", launcher);
        // Resuming rebuilds the tiles, and the adapter reads the installed mark again as it does
        // so.
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.launcher_installed), tile(8, 1));
        // The tap now starts the registered activity by its component rather than the store page.
        assertEquals(new ComponentName("app.lawnchair", "app.lawnchair.Main"),
                tap(8).getComponent());
    }
}
