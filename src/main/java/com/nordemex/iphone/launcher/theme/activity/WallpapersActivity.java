package com.nordemex.iphone.launcher.theme.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.nordemex.iphone.launcher.theme.R;

public class WallpapersActivity extends AppCompatActivity {
    public static final int[] WALLPAPER_RES = {
            R.drawable.w1, R.drawable.w2, R.drawable.w3, R.drawable.w4, R.drawable.w5, R.drawable.w6,
            R.drawable.w7, R.drawable.w8, R.drawable.w9, R.drawable.w10, R.drawable.w11, R.drawable.w12
    };
    public static final String[] WALLPAPER_TITLES = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"
    };
}
