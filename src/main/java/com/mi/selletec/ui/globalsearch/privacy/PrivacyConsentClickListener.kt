/*
 * Handles the agree and disagree buttons of the privacy guide page: action 0 agrees, and any other
 * value disagrees. Agreeing clears the guide and disagree state in SearchConfig prefs, then stores
 * the personalized-service choice. It opens SearchActivity, with a deep link if the guide was
 * started with a path. It finishes the guide, sends the click event and registers ad components.
 * Disagreeing counts refusals, and from the third one onward it calls BaseRequestCallback.I at
 * most once per 24 hours. Otherwise it closes the guide. Both paths send the same event name, with
 * "type" set to 1 or 0.
 */
package com.mi.selletec.ui.globalsearch.privacy

import agreement.ProtocolState
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.CheckBox
import androidx.camera.camera2.internal.f_2
import androidx.camera.core.impl.utils.n_2
import columbus.ads.ColumbusImpl
import com.bumptech.glide.BaseRequestCallback
import app.delegate.FinderAppDelegate
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.SearchActivity
import finder.config.SearchConfig
import app.executor.ThreadPools
import androidx.work.impl.model.l_2
import app.finder.mediation.MediationComponent
import sdk.AppContextHolder
import app.common3.SystemUtil2
import tracking.PrivacyAgreeClickEvent
import java.util.HashMap
import kotlin.math.abs

class PrivacyConsentClickListener(val guideView: l_2, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                with(SearchConfig.getPrefs()) {
                    putBoolean("need_show_guide_page", false)
                    // The refusal count restarts, so a user who agrees and later sees the guide
                    // again begins from zero.
                    putInt("pref_disagree_count", 0)
                    putBoolean("revoke_global_search", false)
                }
                val currentTimeMillis = System.currentTimeMillis()
                n_2.m().w("timestamp_agree_global_search", currentTimeMillis)
                ProtocolState.agree()
                ThreadPools.lightExecutor.execute(f_2(4))
                // 个性化预设置开关
                (guideView.getRootView().findViewById<View>(R.id.cb_privacy_personalized_services) as CheckBox).apply {
                    // The checkbox is read now, before the activity finishes, so the pref keeps
                    // the box's state at the moment of agreeing.
                    SearchConfig.setPrefEnabled("about_personalized_service", isChecked)
                }
                // Both the cast and the intent calls below rely on guideView.state being the
                // PrivacyGuideActivity that hosts the guide.
                val guideActivity = guideView.state as PrivacyGuideActivity
                val openSearch = Intent(guideActivity, SearchActivity::class.java)
                var path = guideActivity.intent.getStringExtra("path")
                if (path == null) path = ""
                var serviceNameFromIntent = guideActivity.intent.getStringExtra("widget_name")
                if (serviceNameFromIntent == null) serviceNameFromIntent = ""
                if (path.isNotEmpty()) {
                    openSearch.data = Uri.parse("global_search://com.mi.selletec" + path +
                            "?widget_name=" + serviceNameFromIntent)
                }
                // A property that can't be parsed is logged and counted as false. The default "0"
                // also gives false, so the extra is added only for a positive version code.
                if (try {
                        SystemUtil2.getSystemProperty("ro.mi.os.version.code", "0").toInt() > 0
                    } catch (e: NumberFormatException) {
                        Log.e("DeviceUtils", e.message)
                        false
                    }) {
                    openSearch.putExtra("is_need_permission_contacts_and_sms", true)
                }
                guideActivity.startActivity(openSearch)
                guideActivity.overridePendingTransition(R.anim.selletec_ui_slide_in_alpha, R.anim.selletec_ui_slide_out_alpha)
                // The guide finishes right after starting the search screen, so Back does not
                // return to it.
                guideActivity.finish()
                val event = PrivacyAgreeClickEvent("s_privacy_agree_click")
                (event.i_2 as HashMap<String, Any>)["type"] = 1
                event.w()
                val auth = FinderAppDelegate.auth
                // Ad components are registered only after consent and only when an auth object
                // exists.
                if (auth != null) {
                    val adConfig = AppContextHolder.instance
                    adConfig.register(MediationComponent(), auth)
                    adConfig.register(ColumbusImpl(), auth)
                }
            }
            else -> {
                with(SearchConfig.getPrefs()) {
                    // Prefs are read through the underlying SharedPreferences, but written through
                    // the wrapper's put methods.
                    val counts = (delegate as SharedPreferences).getInt("pref_disagree_count", 0) + 1
                    val lastShowTime = (delegate as SharedPreferences).getLong("pref_show_disagree_dialog_time", 0)
                    putInt("pref_disagree_count", counts)
                    val guideActivity = guideView.state as PrivacyGuideActivity
                    // Example: on the third refusal with no earlier dialog, the last time is 0, so
                    // the gap exceeds 86,400,000 ms and the dialog branch runs. The count is never
                    // reset here, so a fourth refusal within 24 hours takes the else branch.
                    if (counts >= 3 && abs(System.currentTimeMillis() - lastShowTime) > 24 * 60 * 60 * 1000) {
                        putLong("pref_show_disagree_dialog_time", System.currentTimeMillis())
                        BaseRequestCallback.I(guideActivity, true)
                    } else {
                        // The guide closes unless the branch above took over, which does not call
                        // finish() here.
                        guideActivity.finish()
                    }
                    val event = PrivacyAgreeClickEvent("s_privacy_agree_click")
                    (event.i_2 as HashMap<String, Any>)["type"] = 0
                    event.w()
                }
            }
        }
    }
}
