/*
 * Picks one settings page from the "other_settings_preference_key" extra: the same key sets the
 * title and chooses the fragment added to the content view. A missing or unknown key leaves the
 * title unchanged and falls back to SettingsFragment. The theme follows the dark mode state before
 * creation, and the status bar style is applied again on every resume.
 */
package miui.setting

import android.os.Bundle
import com.mi.selletec.ui.globalsearch.settings.SettingSearchContentFragment
import app.altefen.util.AlteFenUtils
import miui.browser.branch.R
import miui.utils.DarkModeUtils
import miuix.appcompat.internal.app.widget.o_2

/**
 * hot_news 热点要闻
 * search_content 搜索内容
 * home_other_about 关于
 * about_partner_privacy_policy 第三方隐私政策入口
 */
internal class OtherSettingsActivity : HomeWatcherActivity() {
    /**
     * Light mode applies PreferenceLight and dark mode applies PreferenceDark. Either theme is set
     * before super.onCreate so that views created during creation use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (DarkModeUtils.isLightMode()) {
            setTheme(R.style.PreferenceLight)
        } else {
            setTheme(R.style.PreferenceDark)
        }
        super.onCreate(savedInstanceState)
        // A null key matches no branch in either when, so no title is set and the fragment is
        // SettingsFragment.
        val key = intent.getStringExtra("other_settings_preference_key")
        when (key) {
            "hot_news" -> setTitle(R.string.setting_zero_page_news)
            "search_content" -> setTitle(R.string.setting_search_content)
            "home_other_about" -> setTitle(R.string.setting_about)
            "about_partner_privacy_policy" -> setTitle(R.string.setting_partner_privacy_policy)
        }
        val fragment = when (key) {
            "hot_news" -> SettingNewsFragment()
            "search_content" -> SettingSearchContentFragment()
            "home_other_about" -> SettingAboutFragment()
            "about_partner_privacy_policy" -> SettingPartnerPrivacyFragment()
            else -> SettingsFragment()
        }
        // On recreation the fragment manager restores the fragment it already holds, so adding the
        // new one again would stack a second copy over the first.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, null).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        val window = window
        // Light mode pairs with setStatusBarDarkMode and dark mode with setStatusBarLightMode.
        // This runs on each resume, so the status bar is set again after returning to the page.
        if (DarkModeUtils.isLightMode()) {
            AlteFenUtils.setStatusBarDarkMode(window)
        } else {
            AlteFenUtils.setStatusBarLightMode(window)
        }
    }

    override fun setTitle(titleId: Int) {
        super.setTitle(titleId)
        // Also push the title straight into the action bar's view
        val actionBar = appCompatActionBar as o_2?
        if (actionBar != null) {
            val title = actionBar.b.getString(titleId)
            actionBar.g.setTitle(title)
        }
    }
}
