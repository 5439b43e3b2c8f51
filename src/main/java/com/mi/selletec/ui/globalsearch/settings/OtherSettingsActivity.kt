/*
 * Hosts one settings page chosen by the other_settings_preference_key extra. The key picks both
 * the title and the preference fragment; a missing or unknown key keeps the default title and
 * shows SettingsFragment. The theme follows light or dark mode, and the status bar style is set
 * again on every resume.
 */
package com.mi.selletec.ui.globalsearch.settings

import android.os.Bundle
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.common.HomeWatcherActivity
import app.common3.SystemUtil2
import miuix.appcompat.internal.app.widget.o_2
import app.altefen.util.AlteFenUtils

class OtherSettingsActivity : HomeWatcherActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the chosen style is in place when the base
        // activity sets up its views.
        if (SystemUtil2.isLightMode(this)) {
            setTheme(R.style.PreferenceLight)
        } else {
            setTheme(R.style.PreferenceDark)
        }
        super.onCreate(savedInstanceState)

        val preferenceKey = intent.getStringExtra("other_settings_preference_key")
        when (preferenceKey) {
            "hot_news" -> setTitle(R.string.setting_zero_page_news)
            "home_other_about" -> setTitle(R.string.setting_about)
            "search_content" -> setTitle(R.string.setting_search_content)
            "about_partner_privacy_policy" -> setTitle(R.string.setting_partner_privacy_policy)
        }
        val preferenceFragment = when (preferenceKey) {
            "hot_news" -> SettingNewsFragment()
            "home_other_about" -> SettingAboutFragment()
            "search_content" -> SettingSearchContentFragment()
            "about_partner_privacy_policy" -> SettingPartnerPrivacyFragment()
            else -> SettingsFragment()
        }

        // On recreation the fragment manager restores the earlier fragment itself, and adding it
        // again would stack a second copy over android.R.id.content.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                add(
                    android.R.id.content, preferenceFragment, null
                )
                commit()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (SystemUtil2.isLightMode(this)) {
            AlteFenUtils.setStatusBarDarkMode(window)
        } else {
            AlteFenUtils.setStatusBarLightMode(window)
        }
    }

    override fun setTitle(resId: Int) {
        super.setTitle(resId)
        // Runs only when an action bar is attached. After the default title handling, the text for
        // resId is looked up and set again through the action bar.
        appCompatActionBar?.let {
            val actionBar = it as o_2
            val titleText = actionBar.b.getString(resId)
            actionBar.g.setTitle(titleText)
        }
    }
}
