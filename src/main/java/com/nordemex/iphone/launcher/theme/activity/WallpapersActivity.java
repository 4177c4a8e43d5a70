/*
 * Shows the bundled wallpapers in a two-column grid under a toolbar page, with a card above it
 * that reports and sets the auto-change rotation. onCreate builds the page through page, which
 * starts from statusBarPage, then adds the card and a grid with one WallpaperItem per image.
 * Tapping the card opens the interval list; picking an interval opens the target list, whose
 * choice is stored in AutoWallpaperManager's prefs before the work is scheduled, and
 * showAutoStatus then rewrites the card's status line. The static helpers take the activity as a
 * parameter, and a tile tap starts WallpaperDetailActivity with the item's resource id, title and
 * id.
 */
package com.nordemex.iphone.launcher.theme.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.nordemex.iphone.launcher.theme.R;
import com.nordemex.iphone.launcher.theme.model.WallpaperItem;
import com.nordemex.iphone.launcher.theme.repository.WallpaperRepository;
import com.nordemex.iphone.launcher.theme.util.AutoWallpaperManager;
import com.nordemex.iphone.launcher.theme.util.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The bundled wallpapers as a grid, with the auto-change control above it. FavoritesActivity
 * builds its page and grid with the static helpers here.
 */
public class WallpapersActivity extends AppCompatActivity {

    /**
     * The auto-change rotation's images, in its order, so "w1" here is the rotation's first.
     */
    public static final int[] WALLPAPER_RES = AutoWallpaperManager.getLocalWallpapers();
    /**
     * Read at the same index as WALLPAPER_RES in onCreate, so it needs at least as many entries as
     * that array, in the same order.
     */
    public static final String[] WALLPAPER_TITLES = {
            "Wallpaper 1", "Wallpaper 2", "Wallpaper 3", "Wallpaper 4", "Wallpaper 5", "Wallpaper 6",
            "Wallpaper 7", "Wallpaper 8", "Wallpaper 9", "Wallpaper 10", "Wallpaper 11", "Wallpaper 12"
    };
    /**
     * The KEY_TARGET values, in the order of the set_home, set_lock and set_both choices.
     */
    private static final String[] TARGETS = {"home", "lock", "both"};

    /**
     * Created in onCreate before the first showAutoStatus call, which writes into it, and
     * rewritten after each dialog action.
     */
    private TextView autoStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = page(this, getString(R.string.wallpapers));

        LinearLayout auto = new LinearLayout(this);
        auto.setOrientation(LinearLayout.VERTICAL);
        // Paddings are given in dp and turned into pixels for this display by dp.
        auto.setPadding(dp(this, 16), dp(this, 12), dp(this, 16), dp(this, 12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ThemeManager.color("bg_card"));
        bg.setCornerRadius(dp(this, 14));
        bg.setStroke(dp(this, 1), ThemeManager.color("divider_color"));
        auto.setBackground(bg);
        LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        alp.setMargins(dp(this, 12), dp(this, 12), dp(this, 12), 0);
        auto.setLayoutParams(alp);

        TextView title = new TextView(this);
        title.setText(R.string.auto_change);
        title.setTextColor(ThemeManager.color("text_primary"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTypeface(null, Typeface.BOLD);
        auto.addView(title);

        autoStatus = new TextView(this);
        autoStatus.setTextColor(ThemeManager.color("text_secondary"));
        autoStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        auto.addView(autoStatus);
        // The status is filled in here on creation; after that only the dialog actions below
        // refresh it.
        showAutoStatus();
        // The whole card, not just its title, opens the dialog.
        auto.setOnClickListener(v -> showIntervalDialog());
        root.addView(auto);

        List<WallpaperItem> items = new ArrayList<>();
        // Ids are one-based: i = 0 gives "w1", so each id names its position in the rotation.
        for (int i = 0; i < WALLPAPER_RES.length; i++)
            items.add(new WallpaperItem("w" + (i + 1), WALLPAPER_TITLES[i], WallpaperRepository.CAT_ALL, WALLPAPER_RES[i]));
        root.addView(grid(this, items));
        setContentView(root);
    }

    private void showAutoStatus() {
        // The _on string takes the saved interval label as its format argument.
        autoStatus.setText(AutoWallpaperManager.isEnabled(this)
                ? getString(R.string.auto_change_on, AutoWallpaperManager.getSavedIntervalLabel(this))
                : getString(R.string.auto_change_off));
    }

    /**
     * Picking an interval leads on to the target. Turn off is offered only while it is on.
     */
    private void showIntervalDialog() {
        // The index i from setItems is a position in INTERVAL_LABELS and is later used to index
        // INTERVALS_MINUTES, so both arrays must keep the same order.
        AlertDialog.Builder b = new AlertDialog.Builder(this)
                .setTitle(R.string.auto_change)
                .setItems(AutoWallpaperManager.INTERVAL_LABELS, (d, i) -> showTargetDialog(i))
                .setNegativeButton(R.string.cancel, null);
        // The neutral button cancels the scheduled work and then refreshes the card so it reads
        // off.
        if (AutoWallpaperManager.isEnabled(this))
            b.setNeutralButton(R.string.turn_off, (d, w) -> {
                AutoWallpaperManager.cancel(this);
                showAutoStatus();
            });
        b.show();
    }

    private void showTargetDialog(int interval) {
        // These labels must stay in TARGETS' order: t = 1 (set_lock) stores "lock".
        String[] labels = {getString(R.string.set_home), getString(R.string.set_lock), getString(R.string.set_both)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.where_to_apply)
                .setItems(labels, (d, t) -> {
                    // The target is written first, so the first run of the work already reads it.
                    getSharedPreferences(AutoWallpaperManager.PREFS, MODE_PRIVATE).edit()
                            .putString(AutoWallpaperManager.KEY_TARGET, TARGETS[t]).apply();
                    // The interval index chosen in the first dialog picks the period in minutes.
                    AutoWallpaperManager.schedule(this, AutoWallpaperManager.INTERVALS_MINUTES[interval]);
                    showAutoStatus();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    // ── Shared with FavoritesActivity and the homes ───────────────────────────

    /**
     * The page both screens start from: status-bar spacer and a toolbar whose back arrow finishes
     * the activity, as ThemeSelectorActivity has. The caller adds its content and sets it.
     */
    static LinearLayout page(AppCompatActivity a, String title) {
        // The spacer comes first, so the toolbar sits below the status bar.
        LinearLayout root = statusBarPage(a);

        Toolbar toolbar = new Toolbar(a);
        toolbar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(a, 56)));
        toolbar.setBackgroundColor(ThemeManager.color("toolbar_color"));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setElevation(dp(a, 4));
        root.addView(toolbar);
        // The toolbar becomes the support action bar; the null checks guard the calls that set the
        // up arrow and title.
        a.setSupportActionBar(toolbar);
        if (a.getSupportActionBar() != null) {
            a.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            a.getSupportActionBar().setTitle(title);
        }
        // Set after setSupportActionBar so this listener replaces the action bar's own handler.
        toolbar.setNavigationOnClickListener(v -> a.finish());
        // The navigation icon exists only once the up arrow is enabled; it is tinted white to
        // match the title text.
        if (toolbar.getNavigationIcon() != null)
            toolbar.getNavigationIcon().setTint(Color.WHITE);
        return root;
    }

    /**
     * A page whose first view is a spacer as tall as the status bar, painted in its colour. The
     * window leaves fullscreen and draws the themed status bar background.
     */
    static LinearLayout statusBarPage(AppCompatActivity a) {
        // Leaving fullscreen shows the status bar, and the system-bar flag is needed for
        // setStatusBarColor to take effect.
        a.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        a.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        a.getWindow().setStatusBarColor(ThemeManager.color("status_bar_color"));

        LinearLayout root = new LinearLayout(a);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ThemeManager.color("bg_page"));

        View sb = new View(a);
        // getIdentifier returns 0 when the platform has no such dimen, and then a 24dp spacer is
        // used, e.g. 72px at density 3.
        int id = a.getResources().getIdentifier("status_bar_height", "dimen", "android");
        sb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                id > 0 ? a.getResources().getDimensionPixelSize(id) : dp(a, 24)));
        sb.setBackgroundColor(ThemeManager.color("status_bar_color"));
        root.addView(sb);
        return root;
    }

    /**
     * Two columns of thumbnail tiles filling the rest of the page. A tap opens the detail screen
     * with the extras it reads.
     */
    static GridView grid(AppCompatActivity a, List<WallpaperItem> items) {
        GridView grid = new GridView(a);
        // Height 0 with weight 1 makes the grid take the height left over in a vertical
        // LinearLayout parent.
        grid.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        grid.setNumColumns(2);
        grid.setHorizontalSpacing(dp(a, 12));
        grid.setVerticalSpacing(dp(a, 12));
        grid.setPadding(dp(a, 12), dp(a, 12), dp(a, 12), dp(a, 12));
        // With clipping off, tiles scroll through the padding instead of being cut at its edge.
        grid.setClipToPadding(false);
        // The resource id 0 is never inflated, because getView below builds or reuses its own
        // tiles.
        grid.setAdapter(new ArrayAdapter<WallpaperItem>(a, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is always a tile built by tile(), so child 0 is the image and
                // child 1 the title.
                LinearLayout tile = convertView != null ? (LinearLayout) convertView : tile(a);
                WallpaperItem item = getItem(position);
                ImageView iv = (ImageView) tile.getChildAt(0);
                iv.setContentDescription(item.title);
                // Glide ties the load to the activity's lifecycle, and loading into a reused
                // ImageView replaces that view's earlier request, so a recycled tile does not keep
                // showing the old image.
                Glide.with(a).load(item.resId)
                        .placeholder(new ColorDrawable(ThemeManager.color("bg_card2")))
                        .into(iv);
                ((TextView) tile.getChildAt(1)).setText(item.title);
                return tile;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes the same list the adapter shows, so it names the tapped tile's
            // item.
            WallpaperItem item = items.get(position);
            a.startActivity(new Intent(a, WallpaperDetailActivity.class)
                    .putExtra("res_id", item.resId)
                    .putExtra("title", item.title)
                    .putExtra("wallpaper_id", item.id));
        });
        return grid;
    }

    private static LinearLayout tile(Context c) {
        LinearLayout tile = new LinearLayout(c);
        tile.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ThemeManager.color("bg_card"));
        bg.setCornerRadius(dp(c, 14));
        tile.setBackground(bg);
        // Clips the square image corners to the rounded background.
        tile.setClipToOutline(true);

        // A fixed 220dp height gives every tile the same size; CENTER_CROP fills it and crops the
        // overflow.
        ImageView iv = new ImageView(c);
        iv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(c, 220)));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tile.addView(iv);

        TextView tv = new TextView(c);
        tv.setTextColor(ThemeManager.color("text_primary"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setPadding(dp(c, 10), dp(c, 8), dp(c, 10), dp(c, 8));
        tile.addView(tv);
        return tile;
    }

    /**
     * The cast truncates: 12dp at density 2.625 is 31.5px, giving 31px.
     */
    private static int dp(Context c, int v) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, v, c.getResources().getDisplayMetrics());
    }
}
