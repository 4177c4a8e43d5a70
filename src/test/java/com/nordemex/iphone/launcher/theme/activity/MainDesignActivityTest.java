/*
 * Tests the home screen that the splash opens: the icon grid under each category tab, search
 * within a tab, the entries that open other screens, the two-step back exit, and theme switching
 * through the selector. Icons arrive from another thread, so expectGrid idles and polls until the
 * grid and progress bar settle. find and byText search the window's decor view tree in depth-first
 * order.
 */
package com.nordemex.iphone.launcher.theme.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.nordemex.iphone.launcher.theme.Screens.follow;
import static com.nordemex.iphone.launcher.theme.Screens.launch;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.nordemex.iphone.launcher.theme.Screens;
import com.nordemex.iphone.launcher.theme.model.IconItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainDesignActivityTest {

    // Every icon_pack entry that has a drawable.
    private static final String[] ALL = {"instagram", "whatsapp", "youtube", "calculator", "camera",
            "google_play", "play_music", "game", "play_games", "notes", "weather"};

    @Test
    public void freshInstallOpensPurpleHomeAndEachTabShowsOnlyItsCategory() throws Exception {
        Activity home = launch();
        // With no saved theme, the splash opens the first home design.
        assertEquals(MainDesignAActivity.class, home.getClass());
        expectGrid(home, ALL);
        // The first element of each row is the tab's label and the rest are its icons. google_play
        // appears under both System and Play.
        String[][] tabs = {
                {"Latest", "instagram", "whatsapp", "youtube"},
                {"System", "calculator", "camera", "google_play"},
                {"Play", "google_play", "play_music"},
                {"Games", "game", "play_games"},
                {"Misc", "notes", "weather"},
        };
        for (String[] tab : tabs) {
            byText(home, tab[0]).performClick();
            // Read straight after the click, before any idling, so the spinner shows while the
            // category loads.
            assertEquals(View.VISIBLE, find(home, ProgressBar.class).getVisibility());
            expectGrid(home, Arrays.copyOfRange(tab, 1, tab.length));
        }
    }

    @Test
    public void searchNarrowsTheGridAndClearingBringsBackTheCategory() throws Exception {
        Activity home = launch();
        expectGrid(home, ALL);
        byText(home, "System").performClick();
        expectGrid(home, "calculator", "camera", "google_play");
        EditText field = find(home, EditText.class);
        // "CA" keeps calculator and camera and drops google_play, so the search narrows the
        // selected System tab rather than the whole pack.
        field.setText("CA");
        expectGrid(home, "calculator", "camera");
        // Clearing the search brings back the selected tab's three icons, not every icon.
        field.setText("");
        expectGrid(home, "calculator", "camera", "google_play");
    }

    @Test
    public void entriesOpenTheirScreensAndASecondBackLeaves() throws Exception {
        Activity home = launch();
        String[] labels = {"Wallpapers", "Favorites", "Apply", "Themes"};
        // Runs parallel to labels: entry i must start screens[i].
        Class<?>[] screens = {WallpapersActivity.class, FavoritesActivity.class,
                ApplyLauncherMain.class, ThemeSelectorActivity.class};
        for (int i = 0; i < labels.length; i++) {
            byText(home, labels[i]).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // A dialog has been shown by this point, and it must already be closed once the next
            // screen has started.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // The first back press only warns with a toast and leaves the home open.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void eachChosenThemeOpensItsHomeWithTheSameBrowserAndEntries() throws Exception {
        Activity home = launch();
        String[] themes = {"Midnight Theme", "Ocean Theme", "Ember Theme"};
        Class<?>[] homes = {MainDesignBActivity.class, MainDesignCActivity.class, MainDesignDActivity.class};
        // Each round opens the selector from the home that the previous round opened, so every
        // theme's home is checked for a working Themes entry.
        for (int i = 0; i < themes.length; i++) {
            byText(home, "Themes").performClick();
            shadowOf(getMainLooper()).idle();
            Activity selector = follow(shadowOf(home).getNextStartedActivity());
            // The name sits in the card's label column; the card takes the tap.
            ((View) byText(selector, themes[i]).getParent().getParent()).performClick();
            // The theme's home replaces the home variable, so the next round starts from it.
            home = follow(shadowOf(selector).getNextStartedActivity());
            assertEquals(homes[i], home.getClass());
            expectGrid(home, ALL);
        }
        // The last theme's home must still open the selector.
        byText(home, "Themes").performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(ThemeSelectorActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Icons arrive from the repository's thread, so the looper is idled until they are shown. */
    private static void expectGrid(Activity home, String... names) throws InterruptedException {
        GridView grid = find(home, GridView.class);
        ProgressBar progress = find(home, ProgressBar.class);
        Set<String> want = new HashSet<>(Arrays.asList(names));
        Set<String> shown = new HashSet<>();
        // Polls up to 100 times with 50 ms sleeps, about 5 s, before the asserts report the last
        // snapshot.
        for (int tries = 0; tries < 100; tries++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
            // Cleared on each try so the set reflects only the adapter's current contents.
            shown.clear();
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                shown.add(((IconItem) grid.getAdapter().getItem(i)).name);
            }
            // Stops early only when both the names match and the spinner is gone.
            if (want.equals(shown) && progress.getVisibility() == View.GONE) break;
        }
        assertEquals(want, shown);
        // A set hides duplicates, so the count check catches an icon listed twice.
        assertEquals(names.length, grid.getAdapter().getCount());
        assertEquals(View.GONE, progress.getVisibility());
    }

    /**
     * Adds v and then its descendants depth-first, so parents come before their children in out.
     */
    private static List<View> views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Returns the first view of the type in that order, so the outermost match wins; fails the
     * test when there is none.
     */
    private static <T extends View> T find(Activity a, Class<T> type) {
        for (View v : views(a.getWindow().getDecorView(), new ArrayList<>())) {
            if (type.isInstance(v)) return type.cast(v);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View byText(Activity a, String text) {
        // Returns null when no view has that text or description, and callers then fail on the
        // dereference.
        return Screens.find(a.getWindow().getDecorView(), text);
    }
}
