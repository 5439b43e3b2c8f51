/*
 * Handles the privacy guide's agree and refuse buttons. The choice is made by action: 0 records
 * consent and moves on to SearchActivity, and any other value counts a refusal. Both branches
 * reach the PrivacyGuideActivity through style.state. Both keep their state in SearchConfig prefs,
 * and agreeing resets the pref_disagree_count that refusing increments.
 */
package com.mi.selletec.ui.globalsearch.privacy

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.CheckBox
import androidx.work.impl.model.l_2
import app.delegate.FinderAppDelegate
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.SearchActivity
import app.common3.CommonUtils
import app.common3.SystemUtil2
import executor.AppExecutors
import findersdk.FinderSdkManagerHolder
import app.util.AppUtils
import app.tracking.OneTrackReportHelper
import primaryauth.PrimaryAuthClient
import finder.config.SearchConfig
import secondaryauth.SecondaryAuthClient
import app.dispatch2.ActionTask
import app.util6.FloatingWindowUtils
import kotlin.math.abs

/**
 * style.state must be the PrivacyGuideActivity, or the casts in either branch throw.
 */
class PrivacyAgreeClickListener(val style: l_2, val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (this.action) {
            0 -> {
                SearchConfig.getPrefs().putBoolean("need_show_guide_page", false)
                SearchConfig.getPrefs().putInt("pref_disagree_count", 0)
                SearchConfig.getPrefs().putBoolean("revoke_global_search", false)
                val currentTimeMillis = System.currentTimeMillis()
                FloatingWindowUtils.getUiConfig()
                    .putLong("timestamp_agree_global_search", currentTimeMillis)
                OneTrackReportHelper.initOneTrack()
                AppExecutors.cpuExecutor.execute(ActionTask(9))
                // This view must be a CheckBox; its state at click time becomes the
                // about_personalized_service setting.
                val checkBox =
                    style.getRootView().findViewById<View>(R.id.cb_privacy_personalized_services)
                SearchConfig.setPrefEnabled(
                    "about_personalized_service",
                    (checkBox as CheckBox).isChecked
                )
                val privacyGuideActivity = style.state as PrivacyGuideActivity
                val intent = Intent(
                    privacyGuideActivity,
                    SearchActivity::class.java
                )
                // Missing extras become empty strings, so only a non-empty path adds a data URI.
                var stringExtra = privacyGuideActivity.intent.getStringExtra("path")
                if (stringExtra == null) {
                    stringExtra = ""
                }
                var stringExtra2 = privacyGuideActivity.intent.getStringExtra("widget_name")
                if (stringExtra2 == null) {
                    stringExtra2 = ""
                }
                if (stringExtra.length > 0) {
                    intent.data = Uri.parse("global_search://com.mi.selletec$stringExtra?widget_name=$stringExtra2")
                }
                // Only a version code above zero adds the extra. The default "0" leaves it out,
                // and a non-numeric value is logged and also leaves it out.
                try {
                    if (Integer.parseInt(
                            SystemUtil2.getSystemProperty(
                                "ro.mi.os.version.code",
                                "0"
                            )
                        ) > 0
                    ) {
                        intent.putExtra("is_need_permission_contacts_and_sms", true)
                    }
                } catch (e: NumberFormatException) {
                    Log.e("DeviceUtils", e.message)
                }
                CommonUtils.startActivitySafely(privacyGuideActivity, intent)
                privacyGuideActivity.overridePendingTransition(
                    R.anim.selletec_ui_slide_in_alpha,
                    R.anim.selletec_ui_slide_out_alpha
                )
                privacyGuideActivity.finish()
                org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.Q0(1)
                // Both auth clients are registered with the same auth object, and only when
                // FinderAppDelegate.auth is set.
                val auth = FinderAppDelegate.auth
                if (auth != null) {
                    val sdkManager = FinderSdkManagerHolder.instance
                    sdkManager.register(PrimaryAuthClient(), auth)
                    sdkManager.register(SecondaryAuthClient(), auth)
                }
            }

            else -> {
                // The count is incremented and stored before the check, so the first refusal gives
                // i = 1.
                val i = (SearchConfig.getPrefs().delegate as SharedPreferences)
                    .getInt("pref_disagree_count", 0) + 1
                val j = (SearchConfig.getPrefs().delegate as SharedPreferences)
                    .getLong("pref_show_disagree_dialog_time", 0L)
                SearchConfig.getPrefs().putInt("pref_disagree_count", i)
                val activity1 = style.state as PrivacyGuideActivity
                // After repeated refusals, the intro dialog is shown again at most once a day.
                if (i < 3 || abs(System.currentTimeMillis() - j) <= 86400000L) {
                    activity1.finish()
                } else {
                    // This branch runs when i >= 3 and the last dialog was over 86,400,000 ms ago;
                    // for example, the third refusal with j = 0 lands here. The activity stays
                    // open, and the time is stored before showing, so the next refusal within a
                    // day just finishes.
                    val currentTimeMillis2 = System.currentTimeMillis()
                    SearchConfig.getPrefs()
                        .putLong("pref_show_disagree_dialog_time", currentTimeMillis2)
                    AppUtils.showSearchIntroDialog(activity1, true)
                }
                org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.Q0(0)
            }
        }
    }
}
