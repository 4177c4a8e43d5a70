package com.nordemex.iphone.launcher.theme.activity;

import android.widget.LinearLayout;

/** The Midnight home: Purple's home with the entries in a bottom bar in the nova palette. */
public class MainDesignBActivity extends MainDesignAActivity {

    @Override
    protected void placeEntries(LinearLayout header, LinearLayout root) {
        placeEntriesInBottomBar(root, "nova_surface", "nova_border", "nova_accent_cyan");
    }
}
