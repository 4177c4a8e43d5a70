package com.nordemex.iphone.launcher.theme.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public class FavoritesActivity extends AppCompatActivity {
    public static boolean isFavorite(Context ctx, String id) { return false; }
    public static void saveFavorite(Context ctx, String id, int resId, String url, String title) { }
    public static void removeFavorite(Context ctx, String id) { }
}
