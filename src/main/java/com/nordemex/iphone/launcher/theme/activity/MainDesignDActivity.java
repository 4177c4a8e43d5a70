package com.nordemex.iphone.launcher.theme.activity;

import android.widget.LinearLayout;

/** The Ember home: Purple's home with the entries in a bottom bar in the ember palette. */
public class MainDesignDActivity extends MainDesignAActivity {

    @Override
    protected void placeEntries(LinearLayout header, LinearLayout root) {
        placeEntriesInBottomBar(root, "ember_surface", "ember_border", "ember_accent");
    }
}
