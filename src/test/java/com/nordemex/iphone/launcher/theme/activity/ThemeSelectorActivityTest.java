/*
 * Tests the theme selector. Choosing a theme other than the current one saves it, sets the
 * app-wide night mode, starts that theme's home in a fresh task and finishes the selector. Tapping
 * the current theme only shows a toast. clickCard starts at the view that shows the theme's name
 * and climbs to the nearest clickable ancestor, as a tap would.
 */
package com.nordemex.iphone.launcher.theme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.nordemex.iphone.launcher.theme.Screens;
import com.nordemex.iphone.launcher.theme.util.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemeSelectorActivityTest {

    @Test
    public void choosingAnotherThemeSavesItSetsNightModeAndOpensItsHomeInANewTask() {
        // Midnight is the dark theme, so night mode is forced on.
        assertChoice("Midnight Theme", ThemeManager.Theme.MIDNIGHT,
                AppCompatDelegate.MODE_NIGHT_YES, MainDesignBActivity.class);
        // Runs after Midnight was saved, so this checks switching back to day mode.
        assertChoice("Ocean Theme", ThemeManager.Theme.OCEAN,
                AppCompatDelegate.MODE_NIGHT_NO, MainDesignCActivity.class);
    }

    @Test
    public void tappingTheCurrentThemeOnlyToasts() {
        // A fresh test has no saved theme, and the selected theme then reads as purple.
        ThemeSelectorActivity activity = Robolectric.setupActivity(ThemeSelectorActivity.class);
        clickCard(activity, "Purple Theme");

        assertEquals("Already using Purple Theme", ShadowToast.getTextOfLatestToast());
        // Null means no activity was started at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(ThemeManager.Theme.PURPLE, ThemeManager.getSelectedTheme(activity));
    }

    private void assertChoice(String card, ThemeManager.Theme theme, int nightMode, Class<?> home) {
        ThemeSelectorActivity activity = Robolectric.setupActivity(ThemeSelectorActivity.class);
        clickCard(activity, card);

        assertEquals(theme, ThemeManager.getSelectedTheme(activity));
        assertEquals(nightMode, AppCompatDelegate.getDefaultNightMode());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(home.getName(), started.getComponent().getClassName());
        // Exact equality, so no other flag may be set on the home intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        // The selector finishes itself so back does not return to it.
        assertTrue(activity.isFinishing());
    }

    /** Clicks the card that holds the theme's name, as a person taps it. */
    private static void clickCard(ThemeSelectorActivity activity, String name) {
        View view = Screens.find(activity.getWindow().getDecorView(), name);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
