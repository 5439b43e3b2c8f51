/*
 * Configures the privacy gate shown in front of the content-center news: the PrivacyLayout base
 * receives the ic_fumin drawable and the privacy_remind_content_center_msg string as resource ids.
 * updateTheme is overridden with an empty body apart from the paired MethodRecorder calls.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow.ui

import android.content.Context
import android.util.AttributeSet
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.gdpr.PrivacyLayout
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.JvmOverloads

/**
 * @Description 资讯头条权限拦截
 */
class ContentCenterPrivacyLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : PrivacyLayout(context, attrs) {

    override fun getLogoIcon(): Int {
        MethodRecorder.i(3301)
        MethodRecorder.o(3301)
        return R.drawable.ic_fumin
    }

    override fun getPrivacyMsgResId(): Int {
        MethodRecorder.i(3302)
        MethodRecorder.o(3302)
        return R.string.privacy_remind_content_center_msg
    }

    override fun updateTheme() {
        MethodRecorder.i(3303)
        MethodRecorder.o(3303)
    }
}
