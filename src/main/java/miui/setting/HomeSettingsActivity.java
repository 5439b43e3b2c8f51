/*
 * Settings screen that picks a light or dark preference theme, titles its action bar and, on a
 * fresh start, shows either a fragment named in the launching intent or a default
 * SettingsFragment. It gets its storage context and home-press closing from HomeWatcherActivity.
 * When a result comes back for request 10001 and contacts permission is granted, it stores a true
 * flag under contact_is_open_or_not. Each resume applies the status bar mode again to match the
 * current light or dark state.
 */
package miui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;

import androidx.core.content.ContextCompat;

import miui.browser.branch.R;
import miui.utils.DarkModeUtils;
import miui.utils.PrefsUtils;

import miuix.appcompat.app.b_2;
import miuix.appcompat.internal.app.widget.o_2;

import app.misc.MiuiStatusBarUtil;

import analytics.Analytics;

public class HomeSettingsActivity extends HomeWatcherActivity {
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 10001 is handled. The flag is only ever set to true here; a denied
        // permission leaves any stored value as it was.
        if (requestCode == 10001 && ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") == 0) { // 0: PackageManager.PERMISSION_GRANTED
            PrefsUtils.getInstance().putBoolean("contact_is_open_or_not", true);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The theme has to be set before super.onCreate so that views built there get the
        // preference style.
        if (DarkModeUtils.isLightMode()) {
            setTheme(R.style.PreferenceLight);
        } else {
            setTheme(R.style.PreferenceDark);
        }
        super.onCreate(bundle);

        b_2 actionBar = getAppCompatActionBar();
        if (actionBar != null) {
            int titleRes = R.string.branch_setting;
            // This cast requires the action bar to be an o_2. The title string is resolved and set
            // on it, then setTitle is called as well.
            o_2 actionBarImpl = (o_2) actionBar;
            String title = actionBarImpl.b.getString(titleRes);
            actionBarImpl.g.setTitle(title);
            setTitle(titleRes);
        }

        String fragmentName = getIntent().getStringExtra("preference_show_fragment");
        Fragment fragment = null;
        // A fragment is added only when bundle is null. On recreation the fragment manager
        // restores the earlier fragment, so adding another would stack a duplicate. A non-empty
        // name is instantiated by class name; a missing or empty name falls back to
        // SettingsFragment.
        if (bundle == null && !TextUtils.isEmpty(fragmentName)) {
            FragmentFactory fragmentFactory = getSupportFragmentManager().getFragmentFactory();
            ClassLoader classLoader = getClassLoader();
            fragment = fragmentFactory.instantiate(classLoader, fragmentName);
        } else if (bundle == null) {
            fragment = new SettingsFragment();
        }

        if (fragment != null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, null).commit();
        }
        // This runs on every onCreate, recreations included.
        Analytics.trackEvent("b_setting_page_imp");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The mode is chosen opposite to the theme: light mode calls setStatusBarDarkMode and dark
        // mode calls setStatusBarLightMode.
        if (DarkModeUtils.isLightMode()) {
            MiuiStatusBarUtil.setStatusBarDarkMode(getWindow());
        } else {
            MiuiStatusBarUtil.setStatusBarLightMode(getWindow());
        }
    }
}
