/*
 * Reads a widget's spans and unique code from the intent, maps the size to a style id given out by
 * getStyleId, and gives the unique code out through getExcludeImplId. Missing data, bad spans or a
 * close-button click finish the host activity.
 */
package com.mi.globalminusscreen.picker.business.home.pages

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.base.annotation.ContentView
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import app.util4.Logger2

/**
 * Picker page loaded with source type 3 ("replace") for replacing a MAML widget. The widget size
 * and unique code come from the intent data URI.
 */
@ContentView(R.layout.replace_maml_widget_fragment)
class ReplaceMamlWidgetFragment : PickerHomeFragment() {

    companion object {
        private const val TAG = "ReplaceMamlWidgetFragment"
    }

    /**
     * Stays -1 until onIntentReceived maps a valid size.
     */
    private var mamlType: Int = -1
    // 卡片唯一id
    private var implUniqueCode = ""
    override fun getLoadSourceType(): Int {
        MethodRecorder.i(8030)
        MethodRecorder.o(8030)
        return 3
    }
    override fun getStyleId(): Int {
        MethodRecorder.i(8032)
        val type = mamlType
        MethodRecorder.o(8032)
        return type
    }

    /**
     * Empty when the query has no implUniqueCode.
     */
    override fun getExcludeImplId(): String {
        MethodRecorder.i(8031)
        val code = implUniqueCode
        MethodRecorder.o(8031)
        return code
    }
    @Suppress("MagicNumber")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodRecorder.i(8028)
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the layout has no close view.
        findView(R.id.close)!!.setOnClickListener(this)
        MethodRecorder.o(8028)
    }

    override fun onIntentReceived(intent: Intent) {
        MethodRecorder.i(8029)
        intent.data?.let { data ->
            val spanX = data.getQueryParameter("spanX")
            val spanY = data.getQueryParameter("spanY")
            // 留意 赋值
            implUniqueCode = data.getQueryParameter("implUniqueCode")?: ""
            // implUniqueCode is already set when this check runs. Example: spanX "4" with spanY ""
            // or "2a" finishes the activity, and mamlType stays -1.
            if (TextUtils.isEmpty(spanX) || TextUtils.isEmpty(spanY) || !TextUtils.isDigitsOnly(spanX) || !TextUtils.isDigitsOnly(spanY)) {
                Logger2.debug(TAG, "spanX or spanY is empty or not number 参数异常")
                activity?.finish()
                MethodRecorder.o(8029)
                return
            }
            // The !! holds because the check above returned on empty spans.
            val size = MamlWidgetCompat.toSizeString(spanX!!.toInt(), spanY!!.toInt())
            MethodRecorder.i(16014)
            // If toSizeString gives "2x3", the style is 7; an unlisted size throws when debug
            // logging is on, and otherwise falls back to 2.
            mamlType = when (size) {
                "4x4" -> 4
                "4x1" -> 3
                "2x2" -> 1
                "4x2" -> 2
                "1x2" -> 5
                "2x3" -> 7
                "2x1" -> 6
                else -> {
                    if (Logger2.isDebugEnabled()) {
                        MethodRecorder.o(16014)
                        throw IllegalArgumentException("illegal mamlType: $size")
                    }
                    2
                }
            }
            MethodRecorder.o(16014)
        }?: kotlin.run {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "Intent data is null")
            }
            activity?.finish()
        }
        MethodRecorder.o(8029)
    }
    override fun onClick(view: View) {
        EventRecorder.recordViewClick(view, "onClick")
        MethodRecorder.i(8033)
        // Clicks rejected by isRapidClick return before the null check.
        if (!isRapidClick(view)) {
            MethodRecorder.o(8033)
            return
        }
        view ?: run {
            MethodRecorder.o(8033)
            return
        }
        when (view.id) {
            R.id.close -> {
                activity?.finish()
            }
        }
        MethodRecorder.o(8033)
    }
}
