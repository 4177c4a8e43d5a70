/*
 * Keeps the user's chosen theme in private shared preferences and derives from it the app's night
 * mode, its home activity, its display texts and a color palette. The theme is stored as the enum
 * constant's name, and reading falls back to PURPLE when nothing is stored. init must run before
 * color, because color reads the saved theme through the application kept by init; colorFor needs
 * no context and works for any theme. Palettes are built on first use for each theme and cached in
 * a static map. A key missing from a palette falls back to PURPLE's value, then to magenta.
 */
package com.nordemex.iphone.launcher.theme.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatDelegate;

import com.nordemex.iphone.launcher.theme.activity.MainDesignAActivity;
import com.nordemex.iphone.launcher.theme.activity.MainDesignBActivity;
import com.nordemex.iphone.launcher.theme.activity.MainDesignCActivity;
import com.nordemex.iphone.launcher.theme.activity.MainDesignDActivity;

import java.util.HashMap;
import java.util.Map;

public class ThemeManager {

    private static final String PREFS = "app_settings";
    private static final String KEY_THEME = "selected_theme";
    /**
     * Palette for each theme, filled lazily by paletteFor; a plain HashMap.
     */
    private static final Map<Theme, Map<String, Integer>> PALETTES = new HashMap<>();
    /**
     * Set by init and read only by color, which throws while it is still null.
     */
    private static Application appContext;

    /**
     * Stores the application for later color lookups and immediately applies the night mode that
     * matches the saved theme.
     */
    public static void init(Application app) {
        appContext = app;
        AppCompatDelegate.setDefaultNightMode(nightModeFor(getSelectedTheme(app)));
    }

    /**
     * Applies the same night-mode step as init, but leaves appContext unchanged.
     */
    public static void applyStartupTheme(Context context) {
        AppCompatDelegate.setDefaultNightMode(nightModeFor(getSelectedTheme(context)));
    }

    public static Theme getSelectedTheme(Context context) {
        String name = prefs(context).getString(KEY_THEME, null);
        // No saved value yet, so the default theme is PURPLE.
        if (name == null) return Theme.PURPLE;
        // A stored name that matches no constant makes valueOf throw IllegalArgumentException.
        return Theme.valueOf(name);
    }

    public static void setSelectedTheme(Context context, Theme theme) {
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // getSelectedTheme returns the new theme right after this call.
        prefs(context).edit().putString(KEY_THEME, theme.name()).apply();
        // Changing the default night mode can make AppCompat recreate started activities, so they
        // pick up the new light or dark resources.
        AppCompatDelegate.setDefaultNightMode(nightModeFor(theme));
    }

    public static boolean isMidnight(Context context) {
        return getSelectedTheme(context) == Theme.MIDNIGHT;
    }

    public static String displayName(Theme theme) {
        // The default branch shares PURPLE's text; a null theme throws NullPointerException at the
        // switch.
        switch (theme) {
            case MIDNIGHT:
                return "Midnight Theme";
            case OCEAN:
                return "Ocean Theme";
            case EMBER:
                return "Ember Theme";
            case PURPLE:
            default:
                return "Purple Theme";
        }
    }

    public static String tagline(Theme theme) {
        switch (theme) {
            case MIDNIGHT:
                return "True-black OLED, neon-cyan accents, bottom nav";
            case OCEAN:
                return "Crisp sky-blue gradient, calm and airy, soft rounded grid";
            case EMBER:
                return "Warm charcoal, amber & coral accents, bottom nav";
            case PURPLE:
            default:
                return "Gradient header, glass cards, soft rounded grid";
        }
    }

    /**
     * Only MIDNIGHT and EMBER count as dark; they map to MODE_NIGHT_YES and the other two map to
     * MODE_NIGHT_NO.
     */
    public static boolean isDark(Theme theme) {
        return theme == Theme.MIDNIGHT || theme == Theme.EMBER;
    }

    public static Class<?> homeActivityFor(Theme theme) {
        // Each theme has its own home activity; PURPLE and the default branch use
        // MainDesignAActivity.
        switch (theme) {
            case MIDNIGHT:
                return MainDesignBActivity.class;
            case OCEAN:
                return MainDesignCActivity.class;
            case EMBER:
                return MainDesignDActivity.class;
            case PURPLE:
            default:
                return MainDesignAActivity.class;
        }
    }

    private static int nightModeFor(Theme theme) {
        return isDark(theme)
                ? AppCompatDelegate.MODE_NIGHT_YES
                : AppCompatDelegate.MODE_NIGHT_NO;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads the saved preference on each call, so a theme change takes effect on the next lookup
     * without resetting any cache.
     */
    public static int color(String key) {
        if (appContext == null) {
            throw new IllegalStateException(
                    "ThemeManager.init() was never called — check AppApplication.onCreate()");
        }
        return colorFor(getSelectedTheme(appContext), key);
    }

    /**
     * Lookup order is the theme's palette, then PURPLE's, then Color.MAGENTA. For example,
     * OCEAN has no "nova_bg" and neither has PURPLE, so colorFor(OCEAN, "nova_bg") returns
     * Color.MAGENTA.
     */
    public static int colorFor(Theme theme, String key) {
        Integer value = paletteFor(theme).get(key);
        if (value != null) return value;
        value = paletteFor(Theme.PURPLE).get(key);
        if (value != null) return value;
        return Color.MAGENTA;
    }

    /**
     * Each palette is built once per process; later calls return the same map instance.
     */
    private static Map<String, Integer> paletteFor(Theme theme) {
        Map<String, Integer> cached = PALETTES.get(theme);
        if (cached != null) return cached;
        Map<String, Integer> built = buildPalette(theme);
        PALETTES.put(theme, built);
        return built;
    }

    /**
     * Every theme defines the same ten base keys. MIDNIGHT also defines nova_ keys and EMBER
     * defines ember_ keys, which no other palette has, so colorFor(PURPLE, "ember_accent") finds
     * the key in neither palette and returns magenta.
     */
    private static Map<String, Integer> buildPalette(Theme theme) {
        Map<String, Integer> m = new HashMap<>();

        switch (theme) {
            case MIDNIGHT:
                put(m, "brand_primary", "#00E5FF");
                put(m, "toolbar_color", "#0E0E14");
                put(m, "status_bar_color", "#000000");
                put(m, "bg_page", "#000000");
                put(m, "bg_card", "#0E0E14");
                put(m, "bg_card2", "#16161F");
                put(m, "text_primary", "#FFFFFF");
                put(m, "text_secondary", "#9A9AA8");
                put(m, "text_hint", "#6A6A78");
                put(m, "divider_color", "#26262F");

                // Keys only MIDNIGHT defines; under the other themes they resolve to magenta.
                put(m, "nova_bg", "#000000");
                put(m, "nova_surface", "#0E0E14");
                put(m, "nova_border", "#26262F");
                put(m, "nova_text_primary", "#FFFFFF");
                put(m, "nova_text_secondary", "#9A9AA8");
                put(m, "nova_accent_cyan", "#00E5FF");
                put(m, "nova_accent_pink", "#FF2E9A");
                break;

            case OCEAN:
                put(m, "brand_primary", "#0284C7");
                put(m, "toolbar_color", "#0369A1");
                put(m, "status_bar_color", "#075985");
                put(m, "bg_page", "#F0F9FF");
                put(m, "bg_card", "#FFFFFF");
                put(m, "bg_card2", "#E0F2FE");
                put(m, "text_primary", "#0C2A3B");
                put(m, "text_secondary", "#4A7A93");
                put(m, "text_hint", "#8FB6C9");
                put(m, "divider_color", "#DCEEFA");
                break;

            case EMBER:
                put(m, "brand_primary", "#F97316");
                put(m, "toolbar_color", "#1C1613");
                put(m, "status_bar_color", "#120D0B");
                put(m, "bg_page", "#120D0B");
                put(m, "bg_card", "#1C1613");
                put(m, "bg_card2", "#271E19");
                put(m, "text_primary", "#FBEFE8");
                put(m, "text_secondary", "#C9A28A");
                put(m, "text_hint", "#8A6F5E");
                put(m, "divider_color", "#332721");

                // Keys only EMBER defines; under the other themes they resolve to magenta.
                put(m, "ember_bg", "#120D0B");
                put(m, "ember_surface", "#1C1613");
                put(m, "ember_border", "#332721");
                put(m, "ember_text_primary", "#FBEFE8");
                put(m, "ember_text_secondary", "#C9A28A");
                put(m, "ember_accent", "#F97316");
                put(m, "ember_accent2", "#EF4444");
                break;

            case PURPLE:
            default:
                put(m, "brand_primary", "#7C3AED");
                put(m, "toolbar_color", "#5B21B6");
                put(m, "status_bar_color", "#5B21B6");
                put(m, "bg_page", "#F8F5FF");
                put(m, "bg_card", "#FFFFFF");
                put(m, "bg_card2", "#F1EBFF");
                put(m, "text_primary", "#1E1033");
                put(m, "text_secondary", "#7C6FA0");
                put(m, "text_hint", "#B3A7D6");
                put(m, "divider_color", "#E8E0FA");
                break;
        }

        return m;
    }

    /**
     * parseColor turns "#RRGGBB" into an opaque ARGB int, for example "#000000" into 0xFF000000,
     * and throws IllegalArgumentException on a malformed string.
     */
    private static void put(Map<String, Integer> map, String key, String hex) {
        map.put(key, Color.parseColor(hex));
    }

    /**
     * Constants are saved by name(), so renaming one stops it matching values already stored.
     */
    public enum Theme {PURPLE, MIDNIGHT, OCEAN, EMBER}
}
