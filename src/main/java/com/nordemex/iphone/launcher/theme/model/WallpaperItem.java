/*
 * Immutable wallpaper entry backed by a drawable resource; the only constructor sets imageUrl to
 * null, and isLocal returns true for every instance.
 */
package com.nordemex.iphone.launcher.theme.model;

public class WallpaperItem {
    public final String id;
    public final String title;
    public final String category;
    public final int    resId;

    public final String imageUrl;

    // ── Main Constructor (Local) ─────────────────────────────────
    public WallpaperItem(String id, String title, String category, int resId) {
        this.id       = id;
        this.title    = title;
        this.category = category;
        this.resId    = resId;
        this.imageUrl = null; // Local wallpaper has no URL
    }

    public boolean isLocal() { return true; }
}
