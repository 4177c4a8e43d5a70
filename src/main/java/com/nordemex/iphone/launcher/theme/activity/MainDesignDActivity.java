package com.nordemex.iphone.launcher.theme.activity;

public class MainDesignDActivity extends MainDesignAActivity {
}
