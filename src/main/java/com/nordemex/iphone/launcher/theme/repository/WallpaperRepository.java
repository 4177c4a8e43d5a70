/*
 * Holds only the wallpaper category key "all", the same value as IconRepository.CAT_ALL.
 */
package com.nordemex.iphone.launcher.theme.repository;

public class WallpaperRepository {

    // ── Categories ────────────────────────────────────────────────
    public static final String CAT_ALL = "all";

}
