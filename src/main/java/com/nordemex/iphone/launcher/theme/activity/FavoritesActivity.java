package com.nordemex.iphone.launcher.theme.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nordemex.iphone.launcher.theme.R;
import com.nordemex.iphone.launcher.theme.model.WallpaperItem;
import com.nordemex.iphone.launcher.theme.repository.WallpaperRepository;
import com.nordemex.iphone.launcher.theme.util.ThemeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The favourite wallpapers, listed like WallpapersActivity lists all of them. The store is kept
 * in the "favorites" prefs: the ids in the order saved under "ids", and each id's fields under
 * keys prefixed with "res_", "url_" and "title_".
 */
public class FavoritesActivity extends AppCompatActivity {

    private static final String PREFS   = "favorites";
    private static final String KEY_IDS = "ids";

    private FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = WallpapersActivity.page(this, getString(R.string.card_favorites));
        content = new FrameLayout(this);
        content.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(content);
        setContentView(root);
    }

    /**
     * Rebuilt on every resume, so a wallpaper unfavourited on the detail screen is gone on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        content.removeAllViews();
        SharedPreferences p = prefs(this);
        List<WallpaperItem> items = new ArrayList<>();
        for (String id : ids(p))
            items.add(new WallpaperItem(id, p.getString("title_" + id, null),
                    WallpaperRepository.CAT_ALL, p.getInt("res_" + id, 0)));
        View body;
        if (items.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(R.string.no_favorites);
            empty.setTextColor(ThemeManager.color("text_secondary"));
            empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            empty.setGravity(Gravity.CENTER);
            body = empty;
        } else {
            body = WallpapersActivity.grid(this, items);
        }
        // Explicit params, since the grid's own weighted ones give no height in a FrameLayout.
        content.addView(body, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public static boolean isFavorite(Context ctx, String id) {
        return ids(prefs(ctx)).contains(id);
    }

    /**
     * Saving an id again updates its fields and keeps its place in the order.
     */
    public static void saveFavorite(Context ctx, String id, int resId, String url, String title) {
        SharedPreferences p = prefs(ctx);
        List<String> ids = ids(p);
        if (!ids.contains(id)) ids.add(id);
        p.edit().putString(KEY_IDS, TextUtils.join(",", ids))
                .putInt("res_" + id, resId)
                .putString("url_" + id, url)
                .putString("title_" + id, title)
                .apply();
    }

    public static void removeFavorite(Context ctx, String id) {
        SharedPreferences p = prefs(ctx);
        List<String> ids = ids(p);
        ids.remove(id);
        p.edit().putString(KEY_IDS, TextUtils.join(",", ids))
                .remove("res_" + id)
                .remove("url_" + id)
                .remove("title_" + id)
                .apply();
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The ids are joined with commas, which the bundled ids ("w1" …) never contain.
     */
    private static List<String> ids(SharedPreferences p) {
        String joined = p.getString(KEY_IDS, "");
        return joined.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(joined.split(",")));
    }
}
