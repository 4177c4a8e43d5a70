package com.nordemex.iphone.launcher.theme;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordemex.iphone.launcher.theme.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * What the screen tests share: starting the app, finding views, waiting for Glide, reading the
 * wallpaper set.
 */
public class Screens {

    /** Starts the app at its launcher entry and follows it to the home it opens. */
    public static Activity launch() throws ClassNotFoundException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return follow(shadowOf(splash).getNextStartedActivity());
    }

    /** Builds the activity that intent names, as the system would start it. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The first view under root whose text or content description is s. */
    public static View find(View root, String s) {
        if (s.equals(String.valueOf(root.getContentDescription()))
                || root instanceof TextView && s.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), s);
            if (v != null) return v;
        }
        return null;
    }

    public static void click(View root, String s) {
        find(root, s).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, for at most 10 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            if (done.getAsBoolean()) return;
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The colour of the wallpaper set on which screen, or null when none was set. */
    public static Integer shown(int which) {
        Bitmap b = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(which);
        return b == null ? null : b.getPixel(0, 0);
    }

    /** The bundled wallpapers are each one colour. */
    public static Integer colorOf(int resId) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), resId).getPixel(0, 0);
    }
}
