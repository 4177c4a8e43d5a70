package com.nordemex.iphone.launcher.theme.activity;

public class MainDesignCActivity extends MainDesignAActivity {
}
