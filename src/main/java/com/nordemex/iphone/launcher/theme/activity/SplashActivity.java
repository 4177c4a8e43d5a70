package com.nordemex.iphone.launcher.theme.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nordemex.iphone.launcher.theme.util.ThemeManager;

/**
 * The launcher entry. It has no view of its own: it applies the saved theme's night mode and
 * opens that theme's home screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.applyStartupTheme(this);
        startActivity(new Intent(this, ThemeManager.homeActivityFor(ThemeManager.getSelectedTheme(this))));
        finish();
    }
}
