/*
 * Handles clicks on the privacy guide's two buttons: mode 0 runs the agree path and any other mode
 * runs the disagree path, and both cast uiStyle.state to PrivacyGuideActivity. Agreeing stores the
 * consent flags and the time, saves the personalized-services checkbox, opens SearchActivity, then
 * closes the guide and reports the click. Disagreeing counts refusals in preferences and either
 * closes the guide or shows the intro dialog at most once a day.
 */
package com.mi.selletec.ui.globalsearch.privacy

import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.widget.CheckBox

import androidx.work.impl.model.l_2

import auth.AuthHolder
import app.common3.CommonUtils
import executor.AppExecutors
import app.finder.drawer.FinderSdkManager
import finder.config.SearchConfig
import app.ads2.ColumbusSource
import app.common3.SystemUtil2
import app.tasks.TaskRunnable

import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.SearchActivity

import java.util.LinkedHashMap

import app.kotlin.reflect.MergedUtils

class PrivacyAgreeDisagreeClickListener(
    private val uiStyle : l_2,
    private val mode:Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when(mode){
            0-> {
                val helper = uiStyle
                val activity = helper.state as PrivacyGuideActivity
                SearchConfig.getPrefs().putBoolean("need_show_guide_page", false)
                //重置不同意次数
                SearchConfig.getPrefs().putInt("pref_disagree_count", 0)
                SearchConfig.getPrefs().putBoolean("revoke_global_search", false)
                val agreeTimeStamp = System.currentTimeMillis()
                androidx.camera.core.c_2.w().putLong("timestamp_agree_global_search", agreeTimeStamp)
                CommonUtils.isFirstOpen = true
                // The task is queued on the IO executor, so this click does not wait for it to
                // run.
                AppExecutors.ioExecutor.execute(TaskRunnable(10))
                SearchConfig.setPrefEnabled("about_personalized_service",
                    (helper.c().findViewById<View>(R.id.cb_privacy_personalized_services) as CheckBox).isChecked)
                val intent = Intent(activity, SearchActivity::class.java)
                try {
                    // The property defaults to "0", so the contacts-and-SMS extra is added only
                    // when it parses to a positive number; a non-numeric value is logged and the
                    // activity starts without the extra.
                    if (Integer.parseInt(SystemUtil2.getSystemProperty("ro.mi.os.version.code", "0")) > 0) {
                        intent.putExtra("is_need_permission_contacts_and_sms", true)
                    }
                } catch (e: NumberFormatException) {
                    Log.e("DeviceUtils", e.message)
                }
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.selletec_ui_slide_in_alpha, R.anim.selletec_ui_slide_out_alpha)
                // The guide is finished only after SearchActivity has been started and the
                // transition has been set.
                activity.finish()
                val map = LinkedHashMap<String, String>()
                map["type"] = "agree"
                CommonUtils.trackEventWithParams("s_privacy_agree_click", map)
                // Auth is applied only when AuthHolder.auth is non-null; otherwise this step is
                // skipped.
                AuthHolder.auth?.let {
                    FinderSdkManager.instance.applyAuth(ColumbusSource(), it)
                }
            }
            else->{
                // The raw SharedPreferences default gives count 1 on the first refusal; only the
                // agree path resets it to 0.
                val count: Int = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("pref_disagree_count", 0) + 1
                val timestamp = (SearchConfig.getPrefs().delegate as SharedPreferences).getLong("pref_show_disagree_dialog_time", 0)
                SearchConfig.getPrefs().putInt("pref_disagree_count", count)
                val activity = uiStyle.state as PrivacyGuideActivity
                // With count going from 2 to 3 and no stored time (0), the gap is far above
                // 86,400,000 ms, so the dialog shows. A fourth refusal within a day finishes the
                // activity instead. Math.abs also lets a stored time in the future count as
                // elapsed.
                if (count >= 3 && Math.abs(System.currentTimeMillis() - timestamp) > 1 * 24 * 3600 * 1000) {
                    //不同意次数达到3次且距上次弹框超过1天
                    SearchConfig.getPrefs().putLong("pref_show_disagree_dialog_time", System.currentTimeMillis())
                    MergedUtils.showSearchIntroDialog(activity, true)
                } else {
                    activity.finish()
                }
            }
        }

    }
}
