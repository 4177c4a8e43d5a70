package com.nordemex.iphone.launcher.theme.activity;

public class MainDesignBActivity extends MainDesignAActivity {
}
