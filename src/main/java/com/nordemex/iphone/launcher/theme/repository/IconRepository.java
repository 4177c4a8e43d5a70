/*
 * Builds lists of IconItem from this app's resources: names come from string-array resources, each
 * is resolved to a same-named drawable, and names without one are dropped. getIcons runs the
 * lookup on one background thread and calls the callback on that thread. A category is served from
 * its own array when that array yields any icons; otherwise the full icon_pack list is filtered
 * against the hard-coded name sets, and misc or any unknown key takes the names found in none of
 * them.
 */
package com.nordemex.iphone.launcher.theme.repository;

import android.content.Context;
import android.content.res.Resources;

import com.nordemex.iphone.launcher.theme.model.IconItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IconRepository {
    public static final String CAT_ALL    = "all";
    public static final String CAT_LATEST = "latest";
    public static final String CAT_SYSTEM = "system";
    public static final String CAT_PLAY   = "play";
    public static final String CAT_GAMES  = "games";
    public static final String CAT_MISC   = "misc";

    /**
     * The sets overlap: google_play is in both the system and play sets, and game_play, gamehub
     * and google_play_games are in both the play and games sets. resolveCategory checks them in
     * order, so google_play resolves to system.
     */
    private static final Set<String> LATEST_ICONS = new HashSet<>(Arrays.asList(
            "instagram", "whatsapp", "youtube", "facebook", "twitter",
            "spotify", "viber", "imo", "reddit", "pinterest", "telegram"
    ));
    private static final Set<String> SYSTEM_ICONS = new HashSet<>(Arrays.asList(
            "calculator", "calendar", "camera", "clock", "contact", "download",
            "email", "gallery","messages" ,"settings", "phone", "chrome", "google",
            "gmail", "drive", "google_play", "google_photos", "google_translate", "map"
            ,"google_setting", "voice_search"
    ));
    private static final Set<String> PLAY_ICONS = new HashSet<>(Arrays.asList(
            "google_play", "play_music", "play_newsstand", "play_news_stand",
            "google_play_games","game_play","gamehub"
    ));
    private static final Set<String> GAMES_ICONS = new HashSet<>(Arrays.asList(
            "game_play", "gamehub", "game", "google_play_games", "play_games"
    ));

    private final Context context;
    /**
     * A single worker runs requests one at a time in submission order; callbacks arrive on that
     * worker, not the main thread, so callers must post any UI work themselves.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public IconRepository(Context context) {
        // Keeping the application context stops the repository from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public interface IconsCallback {
        void onResult(List<IconItem> icons);
    }

    public void getIcons(String category, IconsCallback callback) {
        executor.execute(() -> {
            List<IconItem> result = loadSync(category);
            callback.onResult(result);
        });
    }

    private List<IconItem> loadSync(String category) {
        Resources res  = context.getResources();
        String    pkg  = context.getPackageName();

        // The full list is built first because it is returned for CAT_ALL and also serves the
        // filtering fallback.
        String[] allNames = safeGetArray(res, res.getIdentifier("icon_pack", "array", pkg));
        List<IconItem> all = new ArrayList<>();
        for (String raw : allNames) {
            // Blank entries are skipped and names are trimmed; a resId of 0 means no drawable has
            // that name.
            if (raw == null || raw.trim().isEmpty()) continue;
            String name  = raw.trim();
            int    resId = res.getIdentifier(name, "drawable", pkg);
            if (resId == 0) continue;
            all.add(new IconItem(resId, name, formatName(name), resolveCategory(name)));
        }

        if (CAT_ALL.equals(category)) return all;

        // Icons from a category's own array take the requested category verbatim rather than one
        // from resolveCategory.
        String subName = subArrayName(category);
        if (subName != null) {
            String[] subNames = safeGetArray(res, res.getIdentifier(subName, "array", pkg));
            if (subNames.length > 0) {
                List<IconItem> sub = new ArrayList<>();
                for (String raw : subNames) {
                    if (raw == null || raw.trim().isEmpty()) continue;
                    String name  = raw.trim();
                    int    resId = res.getIdentifier(name, "drawable", pkg);
                    if (resId == 0) continue;
                    sub.add(new IconItem(resId, name, formatName(name), category));
                }
                // An empty sub-list falls through to the name-set filter below.
                if (!sub.isEmpty()) return sub;
            }
        }

        Set<String> catSet = categorySet(category);
        List<IconItem> filtered = new ArrayList<>();
        for (IconItem item : all) {
            if (catSet == null) {
                if (!LATEST_ICONS.contains(item.name)
                        && !SYSTEM_ICONS.contains(item.name)
                        && !PLAY_ICONS.contains(item.name)
                        && !GAMES_ICONS.contains(item.name)) {
                    filtered.add(new IconItem(item.resId, item.name, item.displayName, CAT_MISC));
                }
            } else if (catSet.contains(item.name)) {
                // Items are rebuilt with the requested category; for example, google_play is
                // tagged system in the full list but play when play is requested.
                filtered.add(new IconItem(item.resId, item.name, item.displayName, category));
            }
        }
        return filtered;
    }

    private String[] safeGetArray(Resources res, int id) {
        // A missing array (id 0) or any failure from getStringArray yields an empty array, so
        // callers never receive null.
        if (id == 0) return new String[0];
        try { return res.getStringArray(id); } catch (Exception e) { return new String[0]; }
    }

    private String subArrayName(String category) {
        switch (category) {
            case CAT_LATEST: return "latesticons";
            case CAT_SYSTEM: return "systemicons";
            case CAT_PLAY:   return "playicons";
            case CAT_GAMES:  return "gamesicons";
            case CAT_MISC:   return "miscicons";
            default:         return null;
        }
    }

    private Set<String> categorySet(String category) {
        switch (category) {
            case CAT_LATEST: return LATEST_ICONS;
            case CAT_SYSTEM: return SYSTEM_ICONS;
            case CAT_PLAY:   return PLAY_ICONS;
            case CAT_GAMES:  return GAMES_ICONS;
            default:         return null;
        }
    }

    private String resolveCategory(String name) {
        if (LATEST_ICONS.contains(name)) return CAT_LATEST;
        if (SYSTEM_ICONS.contains(name)) return CAT_SYSTEM;
        if (PLAY_ICONS.contains(name))   return CAT_PLAY;
        if (GAMES_ICONS.contains(name))  return CAT_GAMES;
        return CAT_MISC;
    }

    /**
     * Splits on underscores, upper-cases each segment's first character, and drops empty segments;
     * for example, "google_play" becomes "Google Play" and "a__b" becomes "A B".
     */
    public static String formatName(String name) {
        if (name == null || name.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (String word : name.split("_")) {
            if (!word.isEmpty()) {
                sb.append(Character.toUpperCase(word.charAt(0)))
                        .append(word.substring(1)).append(' ');
            }
        }
        return sb.toString().trim();
    }
}
