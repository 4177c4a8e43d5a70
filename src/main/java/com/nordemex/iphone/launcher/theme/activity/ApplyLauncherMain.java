package com.nordemex.iphone.launcher.theme.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.nordemex.iphone.launcher.theme.R;
import com.nordemex.iphone.launcher.theme.fragment.ApplyLauncherFragment;
import com.nordemex.iphone.launcher.theme.util.ThemeManager;

public class ApplyLauncherMain extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A fixed id lets the fragment manager put a restored fragment back into this container
        // after a configuration change.
        container.setId(R.id.apply_container);
        container.setBackgroundColor(ThemeManager.color("bg_page"));
        setContentView(container);
        // On a re-creation the fragment manager has already restored the fragment, so adding
        // another would stack a second grid on top of it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.apply_container, new ApplyLauncherFragment())
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment's view exists once onStart has run. Its layout gives the toolbar no
        // colour, and the fragment tints the up arrow white, so without this the arrow is
        // invisible on the light themes' page background.
        ApplyLauncherFragment fragment = (ApplyLauncherFragment)
                getSupportFragmentManager().findFragmentById(R.id.apply_container);
        fragment.toolbar.setBackgroundColor(ThemeManager.color("toolbar_color"));
    }
}
