/*
 * Turns the intent that opens PickerDetailActivity into a PickerDetailIntentParamsHolder, and as
 * it goes writes mOpenSource, isCanDrag and mWidgetExtras on that activity. parseIntentData picks
 * the path by whether the intent has a data URI: without one, values come from extras; with one,
 * they come from query parameters, and derived values are written back into the intent as extras.
 * Missing strings become empty strings rather than null.
 */
package com.mi.globalminusscreen.picker.business.detail.utils

import android.content.Intent
import android.net.Uri

import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity
import com.miui.ixnefen.block.core.MethodRecorder

class PickerDetailIntentParser constructor(private val mPickerDetailActivity: PickerDetailActivity) {

    fun initOpenSourceValueWithSession(sessionFrom: String) {
        MethodRecorder.i(7269)
        // An unknown session name keeps the previous mOpenSource, so "widget" changes nothing.
        // This method never touches isCanDrag.
        mPickerDetailActivity.mOpenSource = when (sessionFrom) {
            "ixbeno" -> 1
            "theme" -> 4
            "push" -> 5
            "icon" -> 6
            "desk", "desk_shortcut" -> 2
            else -> mPickerDetailActivity.mOpenSource
        }
        MethodRecorder.o(7269)
    }

    fun parseIntentData(intent: Intent): PickerDetailIntentParamsHolder {
        MethodRecorder.i(7264)
        val params = if (intent.data == null) {
            internalOpenParamsParse(intent) // Intent内部传参
        } else {
            externalOpenParamsParse(intent) // Intent外部传参
        }
        MethodRecorder.o(7264)
        return params
    }

    /**
     * 内部传参
     */
    private fun internalOpenParamsParse(intent: Intent): PickerDetailIntentParamsHolder {
        MethodRecorder.i(7265)
        // Defaults apply when the extras are absent: openSource becomes -1 and dragging stays
        // allowed.
        mPickerDetailActivity.mOpenSource =
            intent.getIntExtra("openSource", -1)
        mPickerDetailActivity.isCanDrag = intent.getBooleanExtra("isCanDrag", true)
        val params = PickerDetailIntentParamsHolder(
            intent.getStringExtra("titleName") ?: "",
            PickerDetailTargetWidgetUniqueCode(
                intent.getStringExtra("implUniqueCode") ?: intent.getStringExtra("widgetId") ?: "",
                intent.getStringExtra("widgetName") ?: ""
            ),
            intent.getStringExtra("appPackage") ?: ""
        )
        intent.getStringExtra("suitId") ?: ""
        MethodRecorder.o(7265)

        return params
    }

    /**
     * 外部传参
     */
    private fun externalOpenParamsParse(intent: Intent): PickerDetailIntentParamsHolder {
        MethodRecorder.i(7266)
        // Non-null holds because parseIntentData only routes here when intent.data is set.
        val uri = intent.data!!
        val params = PickerDetailIntentParamsHolder(
            uri.getQueryParameter("appName") ?: "",
            PickerDetailTargetWidgetUniqueCode(
                uri.getQueryParameter("implUniqueCode") ?: uri.getQueryParameter("widgetId") ?: "",
                uri.getQueryParameter("widgetName") ?: "",
                uri.getQueryParameter("mamlSize") ?: "",
                uri.getQueryParameter("productId") ?: ""
            ),
            uri.getQueryParameter("packageName") ?: ""
        )
        // Order matters: fullUpIntentValue runs after initOpenSourceValue so its type-6 branch can
        // force isCanDrag off. setUpTipSource runs later, so it reads the final mOpenSource and
        // can overwrite the picker_tip_source 5 that type 6 wrote.
        val type = setUpTypeValue(uri, intent)
        initOpenSourceValue(uri)
        fullUpIntentValue(intent, type)
        setUpTipSource(uri, intent)
        loadExtraData(intent)
        MethodRecorder.o(7266)

        return params
    }

    private fun setUpTypeValue(uri: Uri, intent: Intent): Int {
        MethodRecorder.i(7267)
        val type = uri.getQueryParameter("type")
        // A missing, empty or non-numeric type falls back to 3, so type=6 gives 6 and type=abc
        // gives 3. The result is also stored as the "type" extra.
        var type2OpenSource = 3
        if (!type.isNullOrEmpty()) {
            try {
                type2OpenSource = type.toInt()
            } catch (ignore: Exception) {
            }
        }
        intent.putExtra("type", type2OpenSource)
        MethodRecorder.o(7267)

        return type2OpenSource
    }

    private fun fullUpIntentValue(intent: Intent, type: Int) {
        MethodRecorder.i(7270)
        // Types 3 and 4 copy packageName into appPackage. Type 6 disables dragging and copies
        // productId and mamlSize. Any other type changes nothing.
        when (type) {
            3, 4 -> {
                val themeExtraPackage =
                    intent.data!!.getQueryParameter("packageName")
                intent.putExtra("appPackage", themeExtraPackage ?: "")
            }
            6 -> {
                mPickerDetailActivity.isCanDrag = false
                val productId =
                    intent.data!!.getQueryParameter("productId")
                intent.putExtra("productId", productId ?: "")
                val mamlSize =
                    intent.data!!.getQueryParameter("mamlSize")
                intent.putExtra("mamlSize", mamlSize ?: "")
                intent.putExtra("picker_tip_source", 5)
            }
            else -> {
            }
        }
        MethodRecorder.o(7270)
    }

    private fun initOpenSourceValue(uri: Uri) {
        MethodRecorder.i(7268)
        val re = uri.getQueryParameter("openSource")
        // The default 3 stays when openSource is missing or not an integer. Dragging is then
        // allowed only for sources 2 and 1, so the default disables it.
        mPickerDetailActivity.mOpenSource = 3
        if (!re.isNullOrEmpty()) try {
            mPickerDetailActivity.mOpenSource = re.toInt()
        } catch (ignore: Exception) {
        }
        mPickerDetailActivity.isCanDrag = mPickerDetailActivity.mOpenSource == 2
                || mPickerDetailActivity.mOpenSource == 1
        MethodRecorder.o(7268)
    }

    private fun setUpTipSource(uri: Uri, intent: Intent) {
        MethodRecorder.i(7271)
        val pickerTipSource = uri.getQueryParameter("picker_tip_source")
        // Source 3 sets tip source 2, but a query value of exactly "3" overrides it with 3; other
        // query values are ignored.
        if (mPickerDetailActivity.mOpenSource == 3) {
            intent.putExtra("picker_tip_source", 2)
        }
        if (!pickerTipSource.isNullOrEmpty()) {
            if ("3" == pickerTipSource) {
                intent.putExtra("picker_tip_source", 3)
            }
        }
        MethodRecorder.o(7271)
    }

    private fun loadExtraData(intent: Intent) {
        MethodRecorder.i(7272)
        mPickerDetailActivity.mWidgetExtras = intent.getBundleExtra("widgetExtraData")
        // A bundle that fails PickerDetailUtil.isExtraDataLegal is dropped to null, and an absent
        // bundle stays null.
        if (mPickerDetailActivity.mWidgetExtras != null &&
            !PickerDetailUtil.isExtraDataLegal(
                mPickerDetailActivity,
                mPickerDetailActivity.mWidgetExtras!!
            )
        ) {
            mPickerDetailActivity.mWidgetExtras = null
        }
        MethodRecorder.o(7272)
    }
}
