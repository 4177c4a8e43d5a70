/*
 * Builds a theme picker screen entirely in code, with no layout resource, coloring its own views
 * through ThemeManager lookups by key. onCreate sets up the status bar and calls buildUI, which
 * stacks a status bar spacer, a toolbar, a short description and four theme cards. buildThemeCard
 * draws each card's miniature preview from three hard-coded colors and marks the current theme
 * with an accent stroke and a check badge. Tapping a card for another theme saves it through
 * ThemeManager and starts that theme's home activity in a new task after clearing the old one.
 */
package com.nordemex.iphone.launcher.theme.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nordemex.iphone.launcher.theme.R;
import com.nordemex.iphone.launcher.theme.util.ThemeManager;

public class ThemeSelectorActivity extends AppCompatActivity {

    /**
     * Vertical container for the whole screen, assigned and set as the content view only in
     * buildUI.
     */
    private LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leave fullscreen and let the window draw the themed status bar background
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The same key colors the spacer view added in buildUI, so the system bar and the strip
        // beneath it match.
        getWindow().setStatusBarColor(ThemeManager.color("status_bar_color"));
        buildUI();
    }

    private void buildUI() {
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ThemeManager.color("bg_page"));

        // Status bar spacer
        View sb = new View(this);
        // Height equals the system status bar height, or 24dp when that dimension cannot be found.
        sb.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
        sb.setBackgroundColor(ThemeManager.color("status_bar_color"));
        root.addView(sb);

        // Toolbar
        Toolbar toolbar = new Toolbar(this);
        toolbar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(56)));
        toolbar.setBackgroundColor(ThemeManager.color("toolbar_color"));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setElevation(dp(4));
        root.addView(toolbar);
        // The toolbar must be installed as the action bar before getSupportActionBar can return it
        // for the title and up-arrow settings below.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Theme");
        }
        // The up arrow only closes this screen and changes nothing.
        toolbar.setNavigationOnClickListener(v -> finish());
        // Tint back arrow white
        if (toolbar.getNavigationIcon() != null)
            toolbar.getNavigationIcon().setTint(Color.WHITE);

        // Content
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dp(20), dp(20), dp(20), dp(20));

        TextView desc = new TextView(this);
        desc.setText("Choose how Extreme Themers Pro looks. Applies everywhere — Home, Settings, dialogs, and controls.");
        desc.setTextColor(ThemeManager.color("text_secondary"));
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams desc_p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        desc_p.bottomMargin = dp(20);
        desc.setLayoutParams(desc_p);
        content.addView(desc);

        // The current theme is read once here, and each card gets a fixed selected flag. Cards
        // never refresh, because choosing a different theme leaves this activity.
        ThemeManager.Theme current = ThemeManager.getSelectedTheme(this);
        // The three colors are the preview's page background, header bar and accent, in
        // buildThemeCard's parameter order.
        content.addView(buildThemeCard(ThemeManager.Theme.PURPLE, current == ThemeManager.Theme.PURPLE,
                0xFFF8F5FF, 0xFF5B21B6, 0xFF7C3AED));
        gap(content);
        content.addView(buildThemeCard(ThemeManager.Theme.OCEAN, current == ThemeManager.Theme.OCEAN,
                0xFFF0F9FF, 0xFF0369A1, 0xFF0284C7));
        gap(content);
        content.addView(buildThemeCard(ThemeManager.Theme.MIDNIGHT, current == ThemeManager.Theme.MIDNIGHT,
                0xFF000000, 0xFF0E0E14, 0xFF00E5FF));
        gap(content);
        content.addView(buildThemeCard(ThemeManager.Theme.EMBER, current == ThemeManager.Theme.EMBER,
                0xFF120D0B, 0xFF1C1613, 0xFFF97316));

        root.addView(content);
        setContentView(root);
    }

    private void gap(LinearLayout parent) {
        View v = new View(this);
        v.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(14)));
        parent.addView(v);
    }

    /**
     * Returns a clickable card made of a 90dp preview swatch over a name and tagline. The selected
     * flag controls the stroke, the check badge and what a tap does.
     */
    private LinearLayout buildThemeCard(ThemeManager.Theme theme, boolean selected,
            int previewBg, int previewHdr, int accent) {

        String name    = ThemeManager.displayName(theme);
        String tagline = ThemeManager.tagline(theme);

        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(0, 0, 0, 0);
        GradientDrawable cs = new GradientDrawable();
        cs.setColor(ThemeManager.color("bg_card"));
        cs.setCornerRadius(dp(18));
        // A selected card gets a 2dp stroke in its accent color. Any other card gets a 1dp stroke
        // in the divider color.
        cs.setStroke(dp(selected ? 2 : 1),
                selected ? accent : ThemeManager.color("divider_color"));
        card.setBackground(cs);
        // Clips children to the rounded background outline, so the preview's square corners do not
        // show past the card's 18dp corners.
        card.setClipToOutline(true);
        card.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Preview swatch
        FrameLayout pv = new FrameLayout(this);
        pv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(90)));
        LinearLayout pv_content = new LinearLayout(this);
        pv_content.setOrientation(LinearLayout.VERTICAL);
        pv_content.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        GradientDrawable pb = new GradientDrawable();
        pb.setColor(previewBg);
        // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left. Only the
        // top corners are rounded, at 17dp, one dp under the card's radius.
        pb.setCornerRadii(new float[]{dp(17), dp(17), dp(17), dp(17), 0, 0, 0, 0});
        pv_content.setBackground(pb);

        View toolbarBar = new View(this);
        toolbarBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(22)));
        toolbarBar.setBackgroundColor(previewHdr);
        pv_content.addView(toolbarBar);

        // Swatch row: solid accent block and translucent outlined accent block
        LinearLayout swatchRow = new LinearLayout(this);
        swatchRow.setOrientation(LinearLayout.HORIZONTAL);
        swatchRow.setPadding(dp(12), dp(12), dp(12), dp(12));
        // Zero height with weight 1 makes the row fill what the 22dp header leaves of the 90dp
        // preview, which is 68dp before padding.
        swatchRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        View s1 = new View(this);
        GradientDrawable sd1 = new GradientDrawable();
        sd1.setColor(accent);
        sd1.setCornerRadius(dp(8));
        s1.setBackground(sd1);
        LinearLayout.LayoutParams sp1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        sp1.rightMargin = dp(6);
        s1.setLayoutParams(sp1);
        swatchRow.addView(s1);

        View s2 = new View(this);
        GradientDrawable sd2 = new GradientDrawable();
        // Keeps the accent's RGB and replaces its alpha with 0x22, so 0xFF7C3AED becomes
        // 0x227C3AED, a faint tint of the same color.
        sd2.setColor((accent & 0x00FFFFFF) | 0x22000000);
        sd2.setCornerRadius(dp(8));
        sd2.setStroke(dp(1), accent);
        s2.setBackground(sd2);
        s2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        swatchRow.addView(s2);

        pv_content.addView(swatchRow);
        pv.addView(pv_content);

        // Checkmark badge (top right)
        if (selected) {
            FrameLayout badge = new FrameLayout(this);
            FrameLayout.LayoutParams blp = new FrameLayout.LayoutParams(dp(26), dp(26));
            blp.gravity = Gravity.END | Gravity.TOP;
            // The 8dp top and end margins place the badge in the preview's top-right corner, over
            // part of the 22dp header bar.
            blp.setMargins(0, dp(8), dp(8), 0);
            badge.setLayoutParams(blp);
            GradientDrawable bd = new GradientDrawable();
            bd.setShape(GradientDrawable.OVAL);
            bd.setColor(accent);
            badge.setBackground(bd);
            ImageView chk = new ImageView(this);
            chk.setLayoutParams(new FrameLayout.LayoutParams(dp(14), dp(14), Gravity.CENTER));
            chk.setImageResource(R.drawable.ic_check);
            // Only a preview background of exactly opaque black, which is the MIDNIGHT card's
            // 0xFF000000, gets a black check. Every other card gets a white one.
            chk.setColorFilter(previewBg == Color.BLACK ? Color.BLACK : Color.WHITE);
            badge.addView(chk);
            pv.addView(badge);
        }

        card.addView(pv);

        // Labels
        LinearLayout info = new LinearLayout(this);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setPadding(dp(16), dp(12), dp(16), dp(16));

        TextView tv_name = new TextView(this);
        tv_name.setText(name);
        tv_name.setTextColor(ThemeManager.color("text_primary"));
        tv_name.setTypeface(null, Typeface.BOLD);
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        info.addView(tv_name);

        TextView tv_tag = new TextView(this);
        tv_tag.setText(tagline);
        tv_tag.setTextColor(ThemeManager.color("text_secondary"));
        tv_tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tp.topMargin = dp(3);
        tv_tag.setLayoutParams(tp);
        info.addView(tv_tag);

        card.addView(info);
        card.setClickable(true);
        card.setFocusable(true);
        // The lambda captures theme, selected and name at build time.
        card.setOnClickListener(v -> onThemeTapped(theme, selected, name));
        return card;
    }

    private void onThemeTapped(ThemeManager.Theme theme, boolean selected, String name) {
        // Tapping the theme already in use only shows a toast, and nothing restarts.
        if (selected) {
            Toast.makeText(this, "Already using " + name, Toast.LENGTH_SHORT).show();
            return;
        }
        // The choice is saved before the home activity is started.
        ThemeManager.setSelectedTheme(this, theme);
        Intent intent = new Intent(this, ThemeManager.homeActivityFor(theme));
        // CLEAR_TASK with NEW_TASK removes every activity in the current task, so the started
        // activity becomes the new root.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private int getStatusBarHeight() {
        // getIdentifier returns 0 when the system has no such dimension, which selects the 24dp
        // fallback.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : dp(24);
    }

    /**
     * Converts density-independent pixels to pixels and truncates the result. At density 2.75,
     * dp(56) gives 154 and dp(17) gives 46, down from 46.75.
     */
    private int dp(int v) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
