package com.nordemex.iphone.launcher.theme.activity;

import androidx.appcompat.app.AppCompatActivity;

public class ApplyLauncherMain extends AppCompatActivity {
}
