package com.nordemex.iphone.launcher.theme.activity;

/**
 * The Ocean home keeps Purple's layout: ThemeManager's Ocean palette alone gives its look.
 */
public class MainDesignCActivity extends MainDesignAActivity {
}
