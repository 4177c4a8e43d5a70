/*
 * Immutable value holding one icon's drawable resource id, its resource name, a readable label and
 * a category key, as built by IconRepository.
 */
package com.nordemex.iphone.launcher.theme.model;

public class IconItem {
    public final int    resId;
    public final String name;
    public final String displayName;
    public final String category;

    public IconItem(int resId, String name, String displayName, String category) {
        this.resId       = resId;
        this.name        = name;
        this.displayName = displayName;
        this.category    = category;
    }
}
