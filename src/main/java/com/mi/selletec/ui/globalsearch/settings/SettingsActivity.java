/*
 * Hosts the settings screen. Before super.onCreate it picks a light or dark preference theme so
 * views created there use it. It then sets the action bar title and adds either a named fragment
 * or SettingsFragment to the content view. It logs a page impression on every creation. On each
 * resume it sets the status bar style to match the current light or dark mode.
 */
package com.mi.selletec.ui.globalsearch.settings;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.common3.SystemUtil2;
import app.misc.MiuiStatusBarUtil;
import app.search.config.FolderEventTracer;

import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.common.HomeWatcherActivity;

import miuix.appcompat.internal.app.widget.o_2;

public class SettingsActivity extends HomeWatcherActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate; set later, it would not reach views that are
        // already built.
        int theme = SystemUtil2.isLightMode(this) ? R.style.PreferenceLight : R.style.PreferenceDark;
        this.setTheme(theme);
        super.onCreate(savedInstanceState);
        miuix.appcompat.app.b_2 actionBar = this.getAppCompatActionBar();
        if(actionBar != null) {
            int title = R.string.branch_setting;
            o_2 actionBarImpl = (o_2) actionBar;
            // The title string is resolved once and set on the action bar view directly, while
            // setTitle also sets the activity title from the same resource id.
            String titleText = actionBarImpl.b.getString(title);
            actionBarImpl.g.setTitle(titleText);
            this.setTitle(title);
        }

        // A fragment class name in the preference_show_fragment extra takes priority. Either
        // fragment is added only on first creation, because after recreation the
        // FragmentManager restores the previous one.
        Fragment fragment = null;
        String fragmentName = this.getIntent().getStringExtra("preference_show_fragment");
        if(savedInstanceState == null && !TextUtils.isEmpty(fragmentName)) {
            FragmentFactory factory = this.getSupportFragmentManager().getFragmentFactory();
            // The name must be a loadable Fragment class with a public no-argument constructor; if
            // it is not, FragmentFactory.instantiate throws.
            fragment = factory.instantiate(this.getClassLoader(), fragmentName);
        }
        else if(savedInstanceState == null) {
            fragment = new SettingsFragment();
        }

        // Nothing is added when state is being restored.
        if(fragment != null) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The fragment fills android.R.id.content and has no tag, so it can only be looked up
            // by container id.
            transaction.add(android.R.id.content, fragment, null);
            transaction.commit();
        }

        // This runs on recreation too, so rotating the screen logs another impression.
        app.tracking.TrackingEvent.w(new FolderEventTracer("b_setting_page_imp"), 3);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so a change of light or dark mode while the screen was away is
        // reflected when it returns.
        if(SystemUtil2.isLightMode(this)) {
            MiuiStatusBarUtil.setStatusBarDarkMode(this.getWindow());
        }
        else {
            MiuiStatusBarUtil.setStatusBarLightMode(this.getWindow());
        }
    }
}
