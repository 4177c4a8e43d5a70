package com.nordemex.iphone.launcher.theme.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordemex.iphone.launcher.theme.R;
import com.nordemex.iphone.launcher.theme.util.ThemeManager;
import com.nordemex.iphone.launcher.theme.util.Utils;

import java.util.List;

public class ApplyLauncherAdapter extends BaseAdapter {

    // Indexed by the values in the fragment's list, which equal the positions of its click
    // switch, so each tile names the launcher and package that its tap goes to. Positions 3 and
    // 4 share Smart Launcher's route.
    private static final String[] NAMES = {
            "Nova Launcher", "Apex Launcher", "Action Launcher", "Smart Launcher",
            "Smart Launcher", "GO Launcher", "ADW Launcher", "Niagara Launcher", "Lawnchair",
            "Evie Launcher", "Microsoft Launcher", "Square Home"
    };
    private static final String[] PACKAGES = {
            "com.teslacoilsw.launcher", "com.anddoes.launcher", "com.actionlauncher.playstore",
            "ginlemon.flowerfree", "ginlemon.flowerfree", "com.gau.go.launcherex",
            "org.adw.launcher", "bitpit.launcher", "app.lawnchair", "is.shortcut.evie.launcher",
            "com.microsoft.launcher", "com.ss.squarehome2"
    };

    private final Context       context;
    private final List<Integer> items;

    public ApplyLauncherAdapter(Context context, List<Integer> items) {
        this.context = context;
        this.items   = items;
    }

    @Override public int getCount() { return items.size(); }
    @Override public Object getItem(int position) { return items.get(position); }
    @Override public long getItemId(int position) { return position; }

    /**
     * Builds a fresh tile on every call, so the installed mark is read again whenever the
     * fragment redraws the grid on resume.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int     launcher  = items.get(position);
        boolean installed = Utils.isPackageInstalled(PACKAGES[launcher], context);

        LinearLayout tile = new LinearLayout(context);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setGravity(Gravity.CENTER);
        tile.setPadding(dp(10), dp(10), dp(10), dp(10));
        tile.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, dp(96)));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ThemeManager.color("bg_card"));
        bg.setCornerRadius(dp(14));
        // An installed launcher gets a 2dp brand stroke, the others a 1dp divider stroke.
        bg.setStroke(dp(installed ? 2 : 1),
                ThemeManager.color(installed ? "brand_primary" : "divider_color"));
        // Grid cells have no margins, so the inset makes the gap between neighbouring tiles.
        tile.setBackground(new InsetDrawable(bg, dp(5)));

        TextView name = new TextView(context);
        name.setText(NAMES[launcher]);
        name.setGravity(Gravity.CENTER);
        name.setTextColor(ThemeManager.color("text_primary"));
        name.setTypeface(null, Typeface.BOLD);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tile.addView(name);

        TextView mark = new TextView(context);
        mark.setText(installed ? R.string.launcher_installed : R.string.launcher_not_installed);
        mark.setGravity(Gravity.CENTER);
        mark.setTextColor(ThemeManager.color(installed ? "brand_primary" : "text_secondary"));
        mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tile.addView(mark);
        return tile;
    }

    private int dp(int v) {
        // The cast truncates, e.g. 5dp at density 2.625 is 13.125px, giving 13px.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }
}
