package com.nordemex.iphone.launcher.theme.activity;

public class MainDesignAActivity extends androidx.appcompat.app.AppCompatActivity {
}
