/*
 * The Purple home screen builds its whole view tree in code: a gradient header, a row of category
 * tabs, a search field, a four-column icon grid with a progress bar over it, the entry buttons and
 * an ad banner. An IconViewModel drives the grid. onCreate creates and inits it before buildUI,
 * then pipes its icon list into IconAdapter and its loading flag into the progress bar, and
 * finally loads the full category. Tab taps and typing in the search field call back into the same
 * view model. Subclasses override placeEntries to move the four entry buttons, and everything else
 * is shared.
 */
package com.nordemex.iphone.launcher.theme.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.ads.AdView;
import com.nordemex.iphone.launcher.theme.R;
import com.nordemex.iphone.launcher.theme.model.IconItem;
import com.nordemex.iphone.launcher.theme.repository.IconRepository;
import com.nordemex.iphone.launcher.theme.util.AdManager;
import com.nordemex.iphone.launcher.theme.util.DialogManger;
import com.nordemex.iphone.launcher.theme.util.ThemeManager;
import com.nordemex.iphone.launcher.theme.util.Utils;
import com.nordemex.iphone.launcher.theme.viewmodel.IconViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The Purple home: gradient header with glass entry cards, then the icon browser and a banner.
 * The other themes' homes extend it and change only where the entries go.
 */
public class MainDesignAActivity extends AppCompatActivity {

    /**
     * Tabs are created in this order. buildUI styles the first one as selected, which matches the
     * CAT_ALL load in onCreate, so the first element and that load must stay in step.
     */
    private static final String[] CATEGORIES = {
            IconRepository.CAT_ALL, IconRepository.CAT_LATEST, IconRepository.CAT_SYSTEM,
            IconRepository.CAT_PLAY, IconRepository.CAT_GAMES, IconRepository.CAT_MISC
    };
    // Label and screen of each entry, in the same order.
    private static final int[]      ENTRY_LABELS  = {
            R.string.entry_wallpapers, R.string.card_favorites, R.string.entry_apply, R.string.entry_themes
    };
    /**
     * entry(i) reads ENTRY_LABELS[i] and ENTRY_SCREENS[i] together, so both arrays must keep the
     * same length and order. A label without a screen would throw on tap.
     */
    private static final Class<?>[] ENTRY_SCREENS = {
            WallpapersActivity.class, FavoritesActivity.class, ApplyLauncherMain.class, ThemeSelectorActivity.class
    };

    /**
     * Obtained through ViewModelProvider, so the same instance is handed back when the activity is
     * re-created after a configuration change.
     */
    private IconViewModel viewModel;
    /**
     * The single adapter the grid is given in buildUI and that the icons observer feeds.
     */
    private final IconAdapter adapter = new IconAdapter();
    /**
     * progress, search and banner are assigned in buildUI. The loading observer, the tab listeners
     * and onDestroy use them, so buildUI must run before the observers are registered.
     */
    private ProgressBar progress;
    private EditText    search;
    private AdView      banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist before the search field's watcher can fire.
        viewModel = new ViewModelProvider(this).get(IconViewModel.class);
        viewModel.init(this);
        buildUI();
        // LiveData hands a newly added observer its current value, so on re-creation the grid
        // refills from the retained view model.
        viewModel.getIcons().observe(this, adapter::setIcons);
        viewModel.isLoading().observe(this, loading ->
                progress.setVisibility(loading ? View.VISIBLE : View.GONE));
        // This runs on every onCreate, re-creation included, so the grid starts on All to match
        // the tab styled as selected.
        viewModel.loadCategory(IconRepository.CAT_ALL);
        Utils.setupDoubleBackToExit(this);
    }

    private void buildUI() {
        // The first child of root is the status-bar spacer. Each later addView appends below it,
        // so the order of the calls in this method is the top-to-bottom order on screen.
        LinearLayout root = WallpapersActivity.statusBarPage(this);

        // Header
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setPadding(dp(20), dp(18), dp(20), dp(18));
        // The gradient runs from top-left toolbar_color to bottom-right brand_primary.
        header.setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
                ThemeManager.color("toolbar_color"), ThemeManager.color("brand_primary")}));
        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        title.setTextColor(Color.WHITE);
        title.setTypeface(null, Typeface.BOLD);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        header.addView(title);
        root.addView(header);

        // Category tabs
        HorizontalScrollView tabScroll = new HorizontalScrollView(this);
        tabScroll.setHorizontalScrollBarEnabled(false);
        LinearLayout tabs = new LinearLayout(this);
        tabs.setPadding(dp(12), dp(12), dp(12), 0);
        // Each listener captures its own category and the shared tabs row. A tap therefore knows
        // which category to load and which sibling tabs to restyle.
        for (String category : CATEGORIES) {
            TextView tab = new TextView(this);
            tab.setText(IconRepository.formatName(category));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tab.setPadding(dp(14), dp(6), dp(14), dp(6));
            LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tp.rightMargin = dp(8);
            tab.setLayoutParams(tp);
            tab.setOnClickListener(v -> {
                styleTabs(tabs, v);
                // A query typed under the old tab would not match what the field shows, so it
                // is cleared before the new category loads.
                search.setText("");
                // The clear above goes through the search watcher, which calls viewModel.search
                // with an empty query before this load starts.
                viewModel.loadCategory(category);
            });
            tabs.addView(tab);
        }
        // Marks the first tab, All, as selected before any tap.
        styleTabs(tabs, tabs.getChildAt(0));
        tabScroll.addView(tabs);
        root.addView(tabScroll);

        // Search field
        search = new EditText(this);
        search.setHint(R.string.search_icons);
        search.setSingleLine(true);
        search.setTextColor(ThemeManager.color("text_primary"));
        search.setHintTextColor(ThemeManager.color("text_hint"));
        search.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        search.setPadding(dp(14), dp(10), dp(14), dp(10));
        GradientDrawable sbg = new GradientDrawable();
        sbg.setColor(ThemeManager.color("bg_card"));
        sbg.setCornerRadius(dp(14));
        sbg.setStroke(dp(1), ThemeManager.color("divider_color"));
        search.setBackground(sbg);
        LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sp.setMargins(dp(12), dp(12), dp(12), 0);
        search.setLayoutParams(sp);
        search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // Every edit sends the field's full current text, including the empty text from a
            // tab's clear.
            @Override public void afterTextChanged(Editable s) { viewModel.search(s.toString()); }
        });
        root.addView(search);

        // Icon grid, with the progress indicator over it while a category loads
        FrameLayout gridFrame = new FrameLayout(this);
        // Height 0 with weight 1 gives the grid frame whatever height the header, tabs, search,
        // entries and banner leave over.
        gridFrame.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setHorizontalSpacing(dp(10));
        grid.setVerticalSpacing(dp(10));
        grid.setPadding(dp(12), dp(12), dp(12), dp(12));
        // Without this, cells would be cut off at the 12dp padding edge while scrolling instead of
        // scrolling through it.
        grid.setClipToPadding(false);
        grid.setAdapter(adapter);
        gridFrame.addView(grid);
        progress = new ProgressBar(this);
        // Centred over the grid in the same FrameLayout. It stays visible until the loading
        // observer reports false.
        progress.setLayoutParams(new FrameLayout.LayoutParams(dp(40), dp(40), Gravity.CENTER));
        gridFrame.addView(progress);
        root.addView(gridFrame);

        placeEntries(header, root);

        // Added last, so the banner sits at the very bottom, below any bottom bar a subclass adds.
        banner = AdManager.createBannerAd(this);
        root.addView(banner);
        setContentView(root);
    }

    /**
     * Places the entries. Called after the grid and before the banner is added, so a view added
     * to root here sits between them. Purple puts glass cards under the title in the header.
     */
    protected void placeEntries(LinearLayout header, LinearLayout root) {
        LinearLayout row = new LinearLayout(this);
        row.setPadding(0, dp(14), 0, 0);
        for (int i = 0; i < ENTRY_LABELS.length; i++) {
            TextView card = entry(i);
            card.setTextColor(Color.WHITE);
            card.setPadding(dp(4), dp(12), dp(4), dp(12));
            GradientDrawable glass = new GradientDrawable();
            // The card colour at about 20% opacity lets the gradient show through.
            glass.setColor((ThemeManager.color("bg_card") & 0x00FFFFFF) | 0x33000000);
            glass.setCornerRadius(dp(14));
            card.setBackground(glass);
            LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            if (i > 0) cp.leftMargin = dp(8);
            card.setLayoutParams(cp);
            row.addView(card);
        }
        header.addView(row);
    }

    /**
     * The bottom navigation bar of the dark themes, coloured from their own palette keys: the bar
     * in surfaceKey, its top line in borderKey and the labels in accentKey.
     */
    protected void placeEntriesInBottomBar(LinearLayout root, String surfaceKey, String borderKey,
            String accentKey) {
        // The 1dp line is added to root just before the bar, so it draws as the bar's top border.
        View line = new View(this);
        line.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(1)));
        line.setBackgroundColor(ThemeManager.color(borderKey));
        root.addView(line);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(ThemeManager.color(surfaceKey));
        for (int i = 0; i < ENTRY_LABELS.length; i++) {
            TextView item = entry(i);
            item.setTextColor(ThemeManager.color(accentKey));
            // Each item is 56dp tall and takes an equal share of the bar's width.
            item.setLayoutParams(new LinearLayout.LayoutParams(0, dp(56), 1));
            bar.addView(item);
        }
        root.addView(bar);
    }

    /** An unstyled entry that opens its screen when tapped. */
    private TextView entry(int i) {
        TextView tv = new TextView(this);
        tv.setText(ENTRY_LABELS[i]);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        // The lambda captures this index, so the tapped label opens the screen at the same
        // position in ENTRY_SCREENS.
        tv.setOnClickListener(v -> open(ENTRY_SCREENS[i]));
        return tv;
    }

    private void open(Class<?> screen) {
        // The loading dialog stays up until the goNext callback runs, and is dismissed there just
        // before the screen starts.
        DialogManger.show(this, getString(R.string.loading));
        // An interstitial may show first; the screen opens once it is closed or skipped.
        Utils.goNext(this, () -> {
            DialogManger.dismiss();
            startActivity(new Intent(this, screen));
        });
    }

    /**
     * Gives every tab a fresh background on each call instead of toggling state, so only the view
     * identical to selected gets brand_primary. Each child is cast to TextView, so the row must
     * hold nothing else.
     */
    private void styleTabs(LinearLayout tabs, View selected) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            boolean on = tab == selected;
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(16));
            bg.setColor(ThemeManager.color(on ? "brand_primary" : "bg_card2"));
            tab.setBackground(bg);
            // The page colour reads well on brand_primary in every palette, light or dark.
            tab.setTextColor(ThemeManager.color(on ? "bg_page" : "text_secondary"));
        }
    }

    /**
     * Converts dp to pixels and truncates. At density 2.75, 12dp is 33px and 14dp is 38.5, which
     * becomes 38.
     */
    private int dp(int v) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDestroy() {
        // buildUI assigns banner during onCreate, and the ad view's resources are released here
        // before the activity is torn down.
        banner.destroy();
        super.onDestroy();
    }

    /** One cell per icon: its image over its display name, on a rounded card. */
    private class IconAdapter extends BaseAdapter {
        private List<IconItem> icons = new ArrayList<>();

        void setIcons(List<IconItem> list) {
            // Keeps the given list itself and asks the grid to rebind its cells. The list must not
            // be null, since getCount calls size() on it.
            icons = list;
            notifyDataSetChanged();
        }

        @Override public int getCount()             { return icons.size(); }
        @Override public IconItem getItem(int pos)  { return icons.get(pos); }
        /**
         * The position doubles as the id, so ids are not stable across a new list.
         */
        @Override public long getItemId(int pos)    { return pos; }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            // A recycled cell keeps its structure and only the image and name are rebound. The
            // code below depends on child 0 being the image and child 1 the name.
            LinearLayout cell = (LinearLayout) convertView;
            if (cell == null) {
                cell = new LinearLayout(MainDesignAActivity.this);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                cell.setPadding(dp(6), dp(10), dp(6), dp(10));
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(ThemeManager.color("bg_card"));
                bg.setCornerRadius(dp(16));
                cell.setBackground(bg);
                ImageView image = new ImageView(MainDesignAActivity.this);
                image.setLayoutParams(new LinearLayout.LayoutParams(dp(48), dp(48)));
                cell.addView(image);
                TextView name = new TextView(MainDesignAActivity.this);
                name.setTextColor(ThemeManager.color("text_primary"));
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                name.setGravity(Gravity.CENTER);
                name.setSingleLine(true);
                name.setEllipsize(TextUtils.TruncateAt.END);
                name.setPadding(0, dp(6), 0, 0);
                cell.addView(name);
            }
            IconItem item = icons.get(pos);
            ((ImageView) cell.getChildAt(0)).setImageResource(item.resId);
            ((TextView) cell.getChildAt(1)).setText(item.displayName);
            return cell;
        }
    }
}
