/*
 * Tests the wallpaper list and detail screens: setting a wallpaper on the home screen, the lock
 * screen or both, adding and removing a favourite with the heart, and sharing the image. Native
 * graphics mode makes bitmaps hold real pixels, so colorOf and shown can compare the colours of
 * the bundled and the set images. openDetail builds the list, taps a tile and builds the detail
 * screen from the intent that the tap recorded.
 */
package com.nordemex.iphone.launcher.theme.activity;

import static android.app.WallpaperManager.FLAG_LOCK;
import static android.app.WallpaperManager.FLAG_SYSTEM;
import static android.os.Looper.getMainLooper;
import static com.nordemex.iphone.launcher.theme.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.nordemex.iphone.launcher.theme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpapersActivityTest {

    private static GridView grid(AppCompatActivity a) {
        // The view named "Wallpaper 1" sits two levels below the grid, inside its tile.
        return (GridView) find(a.getWindow().getDecorView(), "Wallpaper 1").getParent().getParent();
    }

    /** Taps the grid tile at position and opens the detail screen with the intent that sent. */
    private static Intent tap(AppCompatActivity a, int position) {
        GridView g = grid(a);
        g.performItemClick(g.getChildAt(position), position, position);
        return shadowOf(a).getNextStartedActivity();
    }

    private static WallpaperDetailActivity openDetail(int position) {
        WallpapersActivity list = Robolectric.buildActivity(WallpapersActivity.class).setup().get();
        // Twelve bundled wallpapers, one per tile.
        assertEquals(12, grid(list).getCount());
        return Robolectric.buildActivity(WallpaperDetailActivity.class, tap(list, position)).setup().get();
    }

    @Test
    public void setsTheWallpaperOnTheChosenScreens() throws Exception {
        // Index i picks the target: 0 the home screen, 1 the lock screen, 2 both.
        String[] choices = {"Home screen", "Lock screen", "Home and lock screens"};
        for (int i = 0; i < 3; i++) {
            // Clears the images set in earlier rounds, so an untouched screen reads as null.
            ShadowWallpaperManager.reset();
            // Alternates wallpapers 0, 1, 0, so consecutive rounds set different images.
            View detail = openDetail(i % 2).getWindow().getDecorView();
            click(detail, "Set wallpaper");
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choices[i]);
            // Toasts are not reset between rounds, so round i waits for a running total of i + 1;
            // the lambda also needs this effectively final copy.
            int toasts = i + 1;
            idleUntil(() -> ShadowToast.shownToastCount() == toasts);
            assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
            // Tile position i % 2 maps to WALLPAPER_RES at the same index.
            Integer image = colorOf(WallpapersActivity.WALLPAPER_RES[i % 2]);
            // For i = 0 and i = 2 the home screen shows the image; for i = 1 it stays unset.
            assertEquals(i != 1 ? image : null, shown(FLAG_SYSTEM));
            // For i = 1 and i = 2 the lock screen shows the image; for i = 0 it stays unset.
            assertEquals(i != 0 ? image : null, shown(FLAG_LOCK));
        }
    }

    @Test
    public void heartAddsToFavoritesAndRemoves() {
        // The heart is found by its "Favorites" content description.
        ImageView heart = (ImageView) find(openDetail(0).getWindow().getDecorView(), "Favorites");
        // Built before the first tap, so it starts on its empty state.
        ActivityController<FavoritesActivity> favorites = Robolectric.buildActivity(FavoritesActivity.class).setup();
        assertNotNull(find(favorites.get().getWindow().getDecorView(), "No favorites yet"));

        heart.performClick();
        // A pink tint marks the wallpaper as a favourite.
        assertEquals(new PorterDuffColorFilter(0xFFFF4081, PorterDuff.Mode.SRC_ATOP), heart.getColorFilter());
        // Resuming reloads the favourites, so the new entry shows up.
        favorites.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, grid(favorites.get()).getCount());
        Intent open = tap(favorites.get(), 0);
        assertEquals(WallpaperDetailActivity.class.getName(), open.getComponent().getClassName());
        // The favourites tile reopens the detail screen with the same id and image resource that
        // tile 0 of the list has.
        assertEquals("w1", open.getStringExtra("wallpaper_id"));
        assertEquals(R.drawable.w1, open.getIntExtra("res_id", 0));

        heart.performClick();
        // A second tap removes the favourite and the tint turns back to white.
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), heart.getColorFilter());
        favorites.pause().resume();
        assertNotNull(find(favorites.get().getWindow().getDecorView(), "No favorites yet"));
    }

    @Test
    public void shareOpensAChooserWithTheImage() throws Exception {
        WallpaperDetailActivity detail = openDetail(0);
        click(detail.getWindow().getDecorView(), "Share wallpaper");
        // A one-slot array lets the lambda hand the intent out, since locals it captures must be
        // effectively final.
        Intent[] chooser = new Intent[1];
        // The share waits for work off the main thread, so the looper is idled until the chooser
        // is started.
        idleUntil(() -> (chooser[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI rather than a file path.
        assertEquals("content", stream.getScheme());
    }
}
