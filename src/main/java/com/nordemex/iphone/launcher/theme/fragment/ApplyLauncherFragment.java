/*
 * Shows a grid of twelve launcher tiles and, when one is tapped, hands this app's package name to
 * that launcher through an intent so it can apply the icon theme, or opens the launcher's store
 * page when the launcher cannot be reached. onCreateView sizes the status-bar spacer, colours the
 * status bar and installs the toolbar as the host's action bar. onViewCreated fills the position
 * list and wires up the adapter and click handler. The grid position is the only link between a
 * tile and its launcher, so the adapter's ordering and the switch cases must stay in step.
 */
package com.nordemex.iphone.launcher.theme.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.nordemex.iphone.launcher.theme.R;
import com.nordemex.iphone.launcher.theme.activity.ApplyLauncherMain;
import com.nordemex.iphone.launcher.theme.adapter.ApplyLauncherAdapter;
import com.nordemex.iphone.launcher.theme.util.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class ApplyLauncherFragment extends Fragment {
    GridView gridView;
    public Toolbar toolbar;
    ApplyLauncherAdapter adapter;
    /**
     * Holds grid positions 0 to 11; the adapter receives this list and the click handler switches
     * on the tapped position, so list index and case number must match.
     */
    final List<Integer> applyLauncher = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.apply_launcher_behind, container, false);
        View spacer = view.findViewById(R.id.status_bar_spacer);
        // The spacer gets the real status-bar height so content starts below it; the null check
        // lets layouts without a spacer still inflate.
        if (spacer != null) {
            spacer.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
        }

        // لون شريط الحالة مع أيقونات داكنة
        if (getActivity() != null) {
            getActivity().getWindow().setStatusBarColor(ThemeManager.color("status_bar_color"));
            // setSystemUiVisibility replaces the whole flag set, so this leaves only the
            // light-status-bar flag, which draws dark status-bar icons on the coloured bar.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        gridView = view.findViewById(R.id.grid);
        // Needed so the up-arrow press reaches onOptionsItemSelected.
        setHasOptionsMenu(true);

        // إعداد الشريط العلوي
        toolbar = view.findViewById(R.id.toolbar);
        ((ApplyLauncherMain) getActivity()).setSupportActionBar(toolbar);

        // Enabling home-as-up shows the back arrow, which arrives as android.R.id.home in
        // onOptionsItemSelected and finishes the activity.
        if (((ApplyLauncherMain) getActivity()).getSupportActionBar() != null) {
            ((ApplyLauncherMain) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((ApplyLauncherMain) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Runs after home-as-up is enabled because the navigation icon is put on the toolbar then;
        // earlier it can still be null.
        if (toolbar.getNavigationIcon() != null)
            toolbar.getNavigationIcon().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);

        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        applyLauncher.add(0);
        applyLauncher.add(1);
        applyLauncher.add(2);
        applyLauncher.add(3);
        applyLauncher.add(4);
        applyLauncher.add(5);
        applyLauncher.add(6);
        applyLauncher.add(7);
        applyLauncher.add(8);
        applyLauncher.add(9);
        applyLauncher.add(10);
        applyLauncher.add(11);

        // The adapter receives the same list object, so the tile count equals the number of
        // positions added above.
        adapter = new ApplyLauncherAdapter(getActivity(), applyLauncher);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener((parent, view1, position, id) -> {
            Intent intent;

            switch (position) {
                case 0:
                    // setPackage restricts resolution to one launcher package; if it is not
                    // installed, startActivity throws ActivityNotFoundException and the catch
                    // opens its store page instead.
                    intent = new Intent("com.teslacoilsw.launcher.APPLY_ICON_THEME");
                    intent.setPackage("com.teslacoilsw.launcher");
                    intent.putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE", getString(R.string.package_name));

                    try {
                        startActivity(intent);
                        showToast(getString(R.string.finish_apply));
                    } catch (android.content.ActivityNotFoundException e) {
                        openMarket("market://details?id=com.teslacoilsw.launcher");
                        showToast(getString(R.string.nova_market));
                    }
                    break;
                case 1:
                    // No package is set here, so any installed activity that handles this action
                    // can receive it.
                    intent = new Intent("com.anddoes.launcher.SET_THEME");
                    intent.putExtra("com.anddoes.launcher.THEME_PACKAGE", getString(R.string.package_name));
                    try {
                        startActivity(intent);
                        showToast(getString(R.string.finish_apply));
                    } catch (android.content.ActivityNotFoundException e) {
                        openMarket("market://details?id=com.anddoes.launcher");
                        showToast(getString(R.string.apex_market));
                    }
                    break;
                case 2:
                    // getLaunchIntentForPackage returns null when the package is absent or has no
                    // launch activity, so a null check replaces the try/catch used by the other
                    // branches.
                    intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.actionlauncher.playstore");

                    if (intent != null) {
                        intent.putExtra("apply_icon_pack", getString(R.string.package_name));
                        startActivity(intent);
                        showToast(getString(R.string.finish_holo_apply));
                    } else {
                        openMarket("market://details?id=com.actionlauncher.playstore");
                        showToast(getString(R.string.al_market));
                    }
                    break;
                // Positions 3 and 4 share this branch and send the same intent.
                case 3:
                case 4:
                    intent = new Intent("ginlemon.smartlauncher.setGSLTHEME");
                    intent.putExtra("package", getString(R.string.package_name));
                    try{
                        startActivity(intent);
                        showToast(getString(R.string.finish_apply));
                    } catch (android.content.ActivityNotFoundException e) {
                        openMarket("market://details?id=ginlemon.flowerfree");
                        showToast(getString(R.string.smart_market));
                    }
                    break;
                case 5:
                    intent = new Intent("com.gau.go.launcherex.theme");
                    // The integer extra is sent together with the package name in the same intent.
                    intent.putExtra("type", 1);
                    intent.putExtra("pkgname",
                            getString(R.string.package_name));
                    try {

                        startActivity(intent);
                        showToast(getString(R.string.finish_apply));
                    } catch (android.content.ActivityNotFoundException e) {
                        openMarket("market://details?id=com.gau.go.launcherex");
                        showToast(getString(R.string.go_market));
                    }
                    break;

                case 6:
                    intent = new Intent("org.adw.launcher.THEMES");
                    intent.putExtra("package_name", getString(R.string.package_name));
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        openMarket("market://details?id=org.adw.launcher");
                        showToast(getString(R.string.adw_one_market));
                    }
                    break;

                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    showToast(getString(R.string.finish_holo_apply));
                    String pkg = "";
                    String[] appPackageNames = {
                            "bitpit.launcher",
                            "app.lawnchair",
                            "is.shortcut.evie.launcher",
                            "com.microsoft.launcher",
                            "com.ss.squarehome2"
                    };
                    // Maps positions 7 to 11 onto the five package names; for example, position 9
                    // gives index 2, the third name.
                    int index = position - 7;
                    if(index >= 0 && index < appPackageNames.length) {
                        pkg = appPackageNames[index];
                    }
                    intent = getActivity().getPackageManager().getLaunchIntentForPackage(pkg);

                    // A null launch intent means the package is not installed, so its store page
                    // is opened instead.
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        openMarket("market://details?id=" + pkg);
                    }
                    break;

                default:
                    break;
            }
        } );

    }
    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before onViewCreated has built the adapter;
        // notifyDataSetChanged makes the grid rebind every visible tile.
        if (adapter != null) {
            adapter.notifyDataSetChanged(); // جبر الأدابتر على إعادة رسم العناصر
        }
    }
    /**
     * Any exception, including having no app that handles market: URIs, is swallowed, so the tap
     * then does nothing beyond any toast.
     */
    private void openMarket(String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the platform's status_bar_height dimension by name; getIdentifier returns 0 when it is
     * not found, and a detached fragment also falls back to 24 dp.
     */
    private int getStatusBarHeight() {
        if (getActivity() == null) return dpToPx(24);
        int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getActivity().getResources().getDimensionPixelSize(resourceId);
        }
        return dpToPx(24);
    }

    /**
     * The cast truncates: 24 dp at density 2.625 gives 63 px, and at density 1.5 gives 36 px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, and super is still called so its return value is passed on.
        if (item.getItemId() == android.R.id.home) requireActivity().finish();
        return super.onOptionsItemSelected(item);
    }
}
