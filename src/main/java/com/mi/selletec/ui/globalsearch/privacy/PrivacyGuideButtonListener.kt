/*
 * Handles clicks for a privacy guide, where action 0 takes the accepting path and any other value
 * counts as a refusal. Accepting writes preference flags and the agree timestamp, notifies consent
 * listeners and saves the personalized-services checkbox. It then starts SearchActivity from the
 * guide's activity and finishes that activity. Refusals are counted in preferences, and from the
 * third one the intro dialog shows at most once per window; otherwise the guide just closes. Both
 * paths cast the dialog's state to PrivacyGuideActivity.
 */
package com.mi.selletec.ui.globalsearch.privacy

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.CheckBox
import selletec.core.ThreadPools
import app.finder3.FinderSdkManager
import finder.config.SearchConfig
import app.finder2.FinderManager
import app.finder2.SearchStore
import app.report.ResultPageH1
import app.common3.SystemUtil2
import support.BuildIdProvider
import app.delegate.FinderAppDelegate
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.SearchActivity
import consent.ConsentNotifier
import consent.ConsentRegistry
import androidx.work.impl.model.l_2
import app.util.AppUtils
import mediation.ColumbusMediation
import adcomponent.AdGlobalComponent
import kotlin.math.abs

class PrivacyGuideButtonListener(private val guideDialog: l_2, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                SearchConfig.getPrefs().putBoolean("need_show_guide_page", false)
                // Resetting the refusal count means a later refusal starts counting from one
                // again.
                SearchConfig.getPrefs().putInt("pref_disagree_count", 0)
                SearchConfig.getPrefs().putBoolean("revoke_global_search", false)
                val timeAgree = System.currentTimeMillis()
                BuildIdProvider.getInstance().putLong("timestamp_agree_global_search", timeAgree)
                val consentEntries = ConsentRegistry.entries
                ConsentNotifier.notifyAgreed()
                ThreadPools.cpuExecutor.execute(androidx.camera.camera2.internal.f_2(3))
                val checkuser = guideDialog.getRootView().findViewById<View>(R.id.cb_privacy_personalized_services)
                // The found view must be a CheckBox, and its checked state becomes the
                // personalized-service preference.
                SearchConfig.setPrefEnabled("about_personalized_service", (checkuser as CheckBox).isChecked)

                val activity = guideDialog.state as PrivacyGuideActivity
                val intent = Intent(activity, SearchActivity::class.java)
                // Missing extras fall back to empty strings, so only a non-empty path gives the
                // intent a data URI.
                val path = activity.intent.getStringExtra("path") ?: ""
                val widgetName = activity.intent.getStringExtra("widget_name") ?: ""
                if (path.isNotEmpty()) {
                    intent.data = Uri.parse("global_search://com.mi.selletec$path?widget_name=$widgetName")
                }
                // a positive os version code means the contacts and sms permission must be requested
                val hasOsVersionCode = try {
                    // A missing property defaults to "0", which gives false; an unparsable value
                    // is logged and also treated as false.
                    Integer.parseInt(SystemUtil2.getSystemProperty("ro.mi.os.version.code", "0")) > 0
                } catch (e: NumberFormatException) {
                    Log.e("DeviceUtils", e.message)
                    false
                }
                if (hasOsVersionCode) {
                    intent.putExtra("is_need_permission_contacts_and_sms", true)
                }
                com.mi.globalminusscreen.utiltools.util.AppUtils.startActivitySafely(activity, intent)
                activity.overridePendingTransition(R.anim.selletec_ui_slide_in_alpha, R.anim.selletec_ui_slide_out_alpha)
                // The guide finishes only after SearchActivity is started and the alpha slide
                // transitions are set.
                activity.finish()

                val privacyPageAgreeEvent = ResultPageH1.state9
                org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.A(1)
                val marginStart = FinderSdkManager.initialized
                // Components are added to the store only when an auth object exists, and both get
                // the same auth.
                FinderAppDelegate.auth?.let { auth ->
                    FinderManager.initialized
                    val store = SearchStore.store
                    store.addComponent(ColumbusMediation(), auth)
                    store.addComponent(AdGlobalComponent(), auth)
                }
            } else -> {
                // The stored count plus one is this refusal's number, and it is saved before the
                // dialog decision.
                val disagreeCount = (SearchConfig.getPrefs().delegate as SharedPreferences)
                    .getInt("pref_disagree_count", 0) + 1
                val lastShowTime = (SearchConfig.getPrefs().delegate as SharedPreferences)
                    .getLong("pref_show_disagree_dialog_time", 0L)
                SearchConfig.getPrefs().putInt("pref_disagree_count", disagreeCount)

                val context = guideDialog.state as PrivacyGuideActivity
                // Example: on a third refusal with no earlier show time (0), the gap exceeds
                // 86,400,000 ms and the dialog shows. The first two refusals, or a later one
                // within that window, just finish the guide.
                if (disagreeCount >= 3 && abs(System.currentTimeMillis() - lastShowTime) > 86400000L) {
                    val showTime = System.currentTimeMillis()
                    // The show time is saved before showing, so the next dialog waits a full
                    // window even though the count stays at three or more.
                    SearchConfig.getPrefs().putLong("pref_show_disagree_dialog_time", showTime)
                    AppUtils.showSearchIntroDialog(context, true)
                } else {
                    context.finish()
                }

                val privacyPageAgreeEvent = ResultPageH1.state9
                org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.A(0)
            }
        }
    }
}
