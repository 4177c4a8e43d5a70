/*
 * Shows one wallpaper full screen and lets the user favorite it, share it or apply it to the home
 * screen, the lock screen or both. onCreate resolves the image resource, title and favorite key
 * from intent extras, falling back to WallpapersActivity's tables, and stores them in fields
 * before buildUI reads them. The whole view tree is built in code, and each button hands off to a
 * handler that reads those same fields. Applying goes through a dialog, then a Glide bitmap load,
 * then a single-thread executor for the WallpaperManager call, and then back to the UI thread for
 * the toast, vibration and interstitial. Favorites are read and written through
 * FavoritesActivity's static helpers, keyed by wallpaperId.
 */
package com.nordemex.iphone.launcher.theme.activity;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nordemex.iphone.launcher.theme.R;
import com.nordemex.iphone.launcher.theme.util.AdManager;
import com.nordemex.iphone.launcher.theme.util.ThemeManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Immersive wallpaper detail — full-screen preview with favorite, share and
 * set-as-wallpaper actions, toast feedback and a haptic tick.
 */
public class WallpaperDetailActivity extends AppCompatActivity {

    /**
     * Drawable resource shown, applied, shared and saved as a favorite; 0 means nothing has been
     * resolved yet.
     */
    private int    imageResId;
    private String imageTitle;
    /**
     * Favorites key; when it is null the heart stays white and toggleFavorite returns at once.
     */
    private String wallpaperId;
    /**
     * Kept as a field so toggleFavorite can recolor the heart after a tap.
     */
    private ImageView  heartButton;
    /**
     * One worker thread, so repeated taps set wallpapers one after another in tap order; it is
     * shut down in onDestroy.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolution order: an explicit res_id wins, then wallpaper_index into the shared table,
        // then the table's first entry.
        imageResId  = getIntent().getIntExtra("res_id", 0);
        imageTitle  = getIntent().getStringExtra("title");
        wallpaperId = getIntent().getStringExtra("wallpaper_id");
        if (imageResId == 0) {
            int[] resources = WallpapersActivity.WALLPAPER_RES;
            int index = getIntent().getIntExtra("wallpaper_index", -1);
            if (index >= 0 && resources.length > 0) {
                // Wraps out-of-range indexes, e.g. 12 with 10 resources becomes 2; the same index
                // reads WALLPAPER_TITLES, so that array needs an entry for every index of
                // WALLPAPER_RES.
                index %= resources.length;
                imageResId = resources[index];
                if (imageTitle == null || imageTitle.isEmpty())
                    imageTitle = WallpapersActivity.WALLPAPER_TITLES[index];
            }
        }
        // Catches a missing or negative wallpaper_index (the default is -1); with an empty table
        // imageResId stays 0.
        if (imageResId == 0 && WallpapersActivity.WALLPAPER_RES.length > 0)
            imageResId = WallpapersActivity.WALLPAPER_RES[0];
        // Default title, which is also used as the image's content description and as the shared
        // image's title.
        if (imageTitle == null || imageTitle.isEmpty()) imageTitle = "Wallpaper";

        // Edge-to-edge immersive look.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN draws content under the transparent status bar, which is why the back
        // button and action row add getStatusBarHeight() to their top margins.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Must run after the fields above are resolved, since the views and click handlers read
        // them.
        buildUI();
    }

    private void buildUI() {
        // FrameLayout stacks children in add order: image first, then the shades, then the
        // controls, so controls sit on top and receive taps.
        FrameLayout root = new FrameLayout(this);
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView iv = new ImageView(this);
        iv.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setContentDescription(imageTitle);
        // RESOURCE caches the decoded result on disk; the themed card color fills the view until
        // loading finishes.
        Glide.with(this).load(imageResId)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(new ColorDrawable(ThemeManager.color("bg_card2")))
            .into(iv);
        root.addView(iv);

        View topShade = new View(this);
        topShade.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, dp(120)));
        // Dark at the top, fading to clear over 120dp, so the white back and share icons stay
        // visible on bright images.
        topShade.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x88000000, 0x00000000}));
        root.addView(topShade);

        View bottomShade = new View(this);
        FrameLayout.LayoutParams ls = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, dp(240));
        ls.gravity = Gravity.BOTTOM;
        bottomShade.setLayoutParams(ls);
        // Taller and darker than the top shade, fading upward from the bottom edge behind the set
        // button.
        bottomShade.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{0xCC000000, 0x00000000}));
        root.addView(bottomShade);

        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.ic_chevron_right);
        back.setColorFilter(android.graphics.Color.WHITE);
        // The right-pointing chevron is turned 180 degrees to serve as a back arrow.
        back.setRotation(180f);
        back.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        back.setContentDescription(getString(R.string.cancel));
        FrameLayout.LayoutParams bk = new FrameLayout.LayoutParams(dp(48), dp(48));
        bk.gravity = Gravity.TOP | Gravity.START;
        bk.setMargins(dp(12), getStatusBarHeight() + dp(8), 0, 0);
        back.setLayoutParams(bk);
        back.setOnClickListener(v -> finish());
        root.addView(back);

        LinearLayout actionRow = new LinearLayout(this);
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams arLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        arLp.gravity = Gravity.TOP | Gravity.END;
        arLp.setMargins(0, getStatusBarHeight() + dp(8), dp(8), 0);
        actionRow.setLayoutParams(arLp);

        heartButton = new ImageView(this);
        heartButton.setImageResource(R.drawable.ic_favorite);
        heartButton.setLayoutParams(new LinearLayout.LayoutParams(dp(48), dp(48)));
        heartButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        heartButton.setContentDescription(getString(R.string.card_favorites));
        // Initial heart color comes from stored favorites; without an id it is always white.
        boolean fav = wallpaperId != null && FavoritesActivity.isFavorite(this, wallpaperId);
        heartButton.setColorFilter(fav ? android.graphics.Color.parseColor("#FF4081")
                                       : android.graphics.Color.WHITE);
        heartButton.setOnClickListener(v -> toggleFavorite());
        actionRow.addView(heartButton);

        ImageView share = new ImageView(this);
        share.setImageResource(R.drawable.ic_wallpaper);
        share.setColorFilter(android.graphics.Color.WHITE);
        share.setLayoutParams(new LinearLayout.LayoutParams(dp(48), dp(48)));
        share.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        share.setContentDescription(getString(R.string.share_wallpaper));
        share.setOnClickListener(v -> shareWallpaper());
        actionRow.addView(share);
        root.addView(actionRow);

        LinearLayout bottomBar = new LinearLayout(this);
        bottomBar.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams bb = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bb.gravity = Gravity.BOTTOM;
        bottomBar.setLayoutParams(bb);
        // No top padding; the side and bottom padding keep the button off the screen edges.
        bottomBar.setPadding(dp(16), 0, dp(16), dp(16));

        TextView setBtn = new TextView(this);
        setBtn.setText(R.string.set_wallpaper);
        setBtn.setTextColor(android.graphics.Color.WHITE);
        setBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setBtn.setTypeface(null, Typeface.BOLD);
        setBtn.setGravity(Gravity.CENTER);
        setBtn.setPadding(dp(16), dp(16), dp(16), dp(16));
        GradientDrawable bgBtn = new GradientDrawable();
        bgBtn.setShape(GradientDrawable.RECTANGLE);
        bgBtn.setColor(ThemeManager.color("brand_primary"));
        bgBtn.setCornerRadius(dp(14));
        setBtn.setBackground(bgBtn);
        LinearLayout.LayoutParams sbLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sbLp.bottomMargin = dp(10);
        setBtn.setLayoutParams(sbLp);
        setBtn.setClickable(true); setBtn.setFocusable(true);
        // Opens the target chooser rather than applying directly.
        setBtn.setOnClickListener(v -> showSetDialog());
        bottomBar.addView(setBtn);
        root.addView(bottomBar);

        setContentView(root);
    }

    private void showSetDialog() {
        // Theme colors are read each time the dialog opens, so it follows the current theme.
        int cardBg  = ThemeManager.color("bg_card");
        int textPrim = ThemeManager.color("text_primary");
        int textSec  = ThemeManager.color("text_secondary");
        int divider  = ThemeManager.color("divider_color");

        LinearLayout col = new LinearLayout(this);
        col.setOrientation(LinearLayout.VERTICAL);
        col.setPadding(dp(24), dp(24), dp(24), dp(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(cardBg); bg.setCornerRadius(dp(20));
        col.setBackground(bg);

        TextView title = new TextView(this);
        title.setText(R.string.set_wallpaper);
        title.setTextColor(textPrim);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTypeface(null, Typeface.BOLD);
        col.addView(title);

        TextView sub = new TextView(this);
        sub.setText(R.string.where_to_apply);
        sub.setTextColor(textSec);
        sub.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        slp.topMargin = dp(6); slp.bottomMargin = dp(18);
        sub.setLayoutParams(slp);
        col.addView(sub);

        // Created before the option buttons are added so their lambdas can capture dlg; later
        // additions to col still appear because the dialog holds the same view.
        AlertDialog dlg = new AlertDialog.Builder(this).setView(col).create();
        // Clears the default dialog background so the 20dp rounded corners drawn on col show
        // through.
        if (dlg.getWindow() != null)
            dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Each option starts applyWallpaper and then dismisses this dialog; applyWallpaper's own
        // progress dialog covers the rest. Only the home option is drawn filled.
        col.addView(dialogButton(getString(R.string.set_home),  true,  divider, () -> { applyWallpaper(WallpaperManager.FLAG_SYSTEM); dlg.dismiss(); }));
        addSpace(col, 8);
        col.addView(dialogButton(getString(R.string.set_lock),  false, divider, () -> { applyWallpaper(WallpaperManager.FLAG_LOCK);   dlg.dismiss(); }));
        addSpace(col, 8);
        // Bitwise OR of both flags targets the home and lock screens in one setBitmap call.
        col.addView(dialogButton(getString(R.string.set_both),  false, divider, () -> { applyWallpaper(WallpaperManager.FLAG_LOCK | WallpaperManager.FLAG_SYSTEM); dlg.dismiss(); }));
        addSpace(col, 14);

        TextView cancel = new TextView(this);
        cancel.setText(R.string.cancel);
        cancel.setTextColor(ThemeManager.color("brand_primary"));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cancel.setTypeface(null, Typeface.BOLD);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, dp(8), 0, dp(8));
        cancel.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        cancel.setOnClickListener(v -> dlg.dismiss());
        col.addView(cancel);
        dlg.show();
    }

    /**
     * filled gives a primary-colored background with white text; otherwise the button gets a
     * transparent fill, a 1dp border in dividerColor and primary-colored text. A click runs
     * action.
     */
    private TextView dialogButton(String label, boolean filled, int dividerColor, Runnable action) {
        TextView tv = new TextView(this);
        tv.setText(label);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(16), dp(14), dp(16), dp(14));
        GradientDrawable b = new GradientDrawable();
        b.setShape(GradientDrawable.RECTANGLE);
        b.setCornerRadius(dp(10));
        int primary = ThemeManager.color("brand_primary");
        if (filled) { b.setColor(primary); tv.setTextColor(android.graphics.Color.WHITE); }
        else { b.setColor(android.graphics.Color.TRANSPARENT); b.setStroke(dp(1), dividerColor); tv.setTextColor(primary); }
        tv.setBackground(b);
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setClickable(true); tv.setFocusable(true);
        tv.setOnClickListener(v -> action.run());
        return tv;
    }

    private void applyWallpaper(int flags) {
        // Non-cancelable, so it stays up until onResourceReady posts its result or onLoadFailed
        // dismisses it.
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.setting_wallpaper));
        pd.setCancelable(false); pd.show();
        // Glide decodes the resource into a full Bitmap and delivers it on the main thread; the
        // slow setBitmap call is moved onto the executor below.
        Glide.with(this).asBitmap().load(imageResId).into(new CustomTarget<Bitmap>() {
            @Override public void onResourceReady(Bitmap bmp, Transition<? super Bitmap> t) {
                executor.execute(() -> {
                    // Runs on the executor rather than the UI thread. Null crop uses the whole
                    // bitmap, true allows backup, and flags chooses home, lock or both. The bitmap
                    // is not recycled: Glide keeps it in its cache and hands it to the next load.
                    boolean ok; try { WallpaperManager.getInstance(WallpaperDetailActivity.this).setBitmap(bmp, null, true, flags); ok = true; }
                    catch (Exception e) { e.printStackTrace(); ok = false; }
                    // The lambda below needs an effectively final copy, because ok is assigned in
                    // two branches.
                    final boolean success = ok;
                    // Dismissing the dialog and showing the toast must happen on the UI thread.
                    runOnUiThread(() -> {
                        pd.dismiss();
                        Toast.makeText(WallpaperDetailActivity.this, success ? R.string.wallpaper_set_ok : R.string.wallpaper_set_fail, Toast.LENGTH_SHORT).show();
                        // VibrationEffect exists only from API 26, so older devices get the toast
                        // without the 50ms tick.
                        if (success && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            if (v != null) v.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
                        }
                        // The interstitial is offered only after a successful set.
                        if (success) AdManager.showInterstitialIfReady(WallpaperDetailActivity.this);
                    });
                });
            }
            // Decode failure: dismiss and report failure without touching the executor.
            @Override public void onLoadFailed(Drawable e) { pd.dismiss(); Toast.makeText(WallpaperDetailActivity.this, R.string.wallpaper_set_fail, Toast.LENGTH_SHORT).show(); }
            // Nothing to release, since the bitmap is never attached to a view here.
            @Override public void onLoadCleared(Drawable p) {}
        });
    }

    /**
     * Reads the stored state on every tap instead of caching it, then flips it: remove if present,
     * otherwise save with the current resource and title.
     */
    private void toggleFavorite() {
        if (wallpaperId == null) return;
        boolean was = FavoritesActivity.isFavorite(this, wallpaperId);
        if (was) FavoritesActivity.removeFavorite(this, wallpaperId);
        else     FavoritesActivity.saveFavorite(this, wallpaperId, imageResId, null, imageTitle);
        // The new color is the opposite of the state before the tap.
        heartButton.setColorFilter(was ? android.graphics.Color.WHITE : android.graphics.Color.parseColor("#FF4081"));
        Toast.makeText(this, was ? R.string.removed_from_favorites : R.string.added_to_favorites, Toast.LENGTH_SHORT).show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // A 40ms tick, shorter than the 50ms used after setting a wallpaper.
            if (v != null) v.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    private void shareWallpaper() {
        // Decodes the bitmap, saves it to the MediaStore images collection under imageTitle, and
        // sends the returned content URI string through a chooser.
        Glide.with(this).asBitmap().load(imageResId).into(new CustomTarget<Bitmap>() {
            @Override public void onResourceReady(Bitmap bmp, Transition<? super Bitmap> t) {
                try {
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, imageTitle, null);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                    // Lets the receiving app read the shared image's URI.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(share, getString(R.string.share_wallpaper)));
                } catch (Exception e) { Toast.makeText(WallpaperDetailActivity.this, "Share failed", Toast.LENGTH_SHORT).show(); }
            }
            @Override public void onLoadCleared(Drawable p) {}
        });
    }

    /**
     * Fixed-height empty view used as a vertical gap, e.g. 8dp between dialog options and 14dp
     * before Cancel.
     */
    private void addSpace(LinearLayout col, int dpHeight) {
        View v = new View(this);
        v.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(dpHeight)));
        col.addView(v);
    }

    private int getStatusBarHeight() {
        // getIdentifier returns 0 when the platform dimension is absent, which selects the 24dp
        // fallback.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : dp(24);
    }

    private int dp(int v) {
        // Converts dp to pixels and truncates, e.g. 48dp at density 2.75 gives 132.0, so 132px,
        // and 7dp gives 19.25, so 19px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * shutdown stops new tasks from being accepted but lets an already queued wallpaper set
     * finish.
     */
    @Override protected void onDestroy() { executor.shutdown(); super.onDestroy(); }
}
