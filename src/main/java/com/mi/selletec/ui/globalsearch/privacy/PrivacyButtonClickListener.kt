/*
 * Handles the privacy guide's agree and disagree buttons. Agreeing stores consent, turns on
 * reporting, opens the search screen and registers ad components. Disagreeing counts refusals and
 * either finishes the guide or shows the intro dialog. Both paths send the same agree-click event,
 * with type 1 or 0, and ui.state must be a PrivacyGuideActivity or the cast throws.
 */
package com.mi.selletec.ui.globalsearch.privacy

import app.tracking.OneTrackReportHelper
import app.tracking.TracerRegistry
import app.util6.FloatingWindowUtils
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.CheckBox
import app.ads.columbus.ColumbusComponent
import app.delegate.FinderAppDelegate
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.SearchActivity
import selletec.core.SharedState
import columbus.ColumbusMediation
import miuix.appcompat.app.AppCompatActivity
import finder.config.SearchConfig
import androidx.work.impl.model.l_2
import app.util.AppUtils
import app.common3.SystemUtil2
import app.dispatch2.ActionTask
import executor.AppExecutors
import tracking.PrivacyAgreeClickEvent

class PrivacyButtonClickListener(val ui: l_2, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only TYPE_CLICK_AGREE takes the agree path, and any other type value is handled as a
        // disagree.
        when (type) {
            TYPE_CLICK_AGREE -> {
                // Agreeing hides the guide next time, clears the disagree counter and the revoke
                // flag, and records when consent was given.
                SearchConfig.getPrefs().putBoolean("need_show_guide_page", false)
                SearchConfig.getPrefs().putInt("pref_disagree_count", 0)
                SearchConfig.getPrefs().putBoolean("revoke_global_search", false)
                FloatingWindowUtils.getUiConfig().putLong("timestamp_agree_global_search", System.currentTimeMillis())
                TracerRegistry.reportEnabled = true
                OneTrackReportHelper.initOneTrack()
                AppExecutors.cpuExecutor.execute(ActionTask(9))
                // The personalized-services checkbox is read from the guide's view tree and its
                // state is saved as a separate preference.
                val personalizedServices: View = ui.getRootView().findViewById(R.id.cb_privacy_personalized_services)
                SearchConfig.setPrefEnabled("about_personalized_service", (personalizedServices as CheckBox).isChecked)
                val activity = ui.state as PrivacyGuideActivity
                val intent = Intent(activity, SearchActivity::class.java)
                val path = activity.intent.getStringExtra("path") ?: ""
                val widgetName = activity.intent.getStringExtra("widget_name") ?: ""
                if (path.isNotEmpty()) {
                    intent.data = Uri.parse("global_search://com.mi.selletec$path?widget_name=$widgetName")
                }
                try {
                    // A non-numeric property value throws NumberFormatException, which is only
                    // logged, so the contacts-and-SMS extra is left out.
                    if (SystemUtil2.getSystemProperty("ro.mi.os.version.code", "0").toInt() > 0) {
                        intent.putExtra("is_need_permission_contacts_and_sms", true)
                    }
                } catch (e: NumberFormatException) {
                    Log.e("DeviceUtils", e.message ?: "")
                }
                com.mi.globalminusscreen.utiltools.util.AppUtils.startActivitySafely(activity, intent)
                activity.overridePendingTransition(R.anim.selletec_ui_slide_in_alpha, R.anim.selletec_ui_slide_out_alpha)
                activity.finish()
                val event = PrivacyAgreeClickEvent("s_privacy_agree_click")
                (event.i_2 as HashMap<String, Any>)["type"] = 1
                event.w()
                // Ad components are added only when an auth object exists.
                val auth = FinderAppDelegate.auth
                if (auth != null) {
                    SharedState.state.addComponent(ColumbusMediation(), auth)
                    SharedState.state.addComponent(ColumbusComponent(), auth)
                }
            }
            else -> {
                // The stored count is read, increased and written back, so the first refusal
                // stores 1.
                val disagreeCount = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("pref_disagree_count", 0) + 1
                val lastShowTime = (SearchConfig.getPrefs().delegate as SharedPreferences).getLong("pref_show_disagree_dialog_time", 0L)
                SearchConfig.getPrefs().putInt("pref_disagree_count", disagreeCount)
                val activity: AppCompatActivity = ui.state as PrivacyGuideActivity
                // 86400000 ms is 24 hours. A third refusal with the dialog last shown 25 hours
                // earlier shows it and stamps the time. A fourth refusal an hour later just
                // finishes. Math.abs also lets a clock moved backwards pass.
                if (disagreeCount >= 3 && Math.abs(System.currentTimeMillis() - lastShowTime) > 86400000L) {
                    SearchConfig.getPrefs().putLong("pref_show_disagree_dialog_time", System.currentTimeMillis())
                    AppUtils.showSearchIntroDialog(activity, true)
                } else {
                    activity.finish()
                }
                val event = PrivacyAgreeClickEvent("s_privacy_agree_click")
                (event.i_2 as HashMap<String, Any>)["type"] = 0
                event.w()
            }
        }
    }
    companion object {
        const val TYPE_CLICK_AGREE = 0
    }
}
