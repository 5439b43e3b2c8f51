/*
 * Custom RelativeLayout for the privacy agreement page. onFinishInflate looks up the child views,
 * reserves bottom padding for the navigation bar when the host is not an Activity, turns the two
 * links in the privacy text into colored link spans, and wires the agree and cancel buttons to
 * PrivacyLayoutClickListener. onConfigurationChanged calls updateTheme only when the night-mode
 * bits change; updateTheme reapplies colors and drawables and dismisses any shown dialog.
 * acceptPrivacy stores the consent choice taken from the checkbox, the preference flags and the
 * approval time, and starts a task if the device is provisioned. Subclasses can replace the logo,
 * the message resource and the theme refresh.
 */
package com.mi.globalminusscreen.gdpr

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.compat.MiuiSettingsCompat
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper
import com.mi.globalminusscreen.utiltools.util.PreferenceKeyUtils
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import common.RuntimeState
import app.json.CardManager
import miuix.appcompat.app.m_2
import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers
import app.dispatch2.ActionTask
import app.core.CommonUtils
import app.util4.Logger2
import app.util4.TaskExecutor

/**
 * Layout showing the privacy agreement with its consent checkbox and buttons.
 */
open class PrivacyLayout : RelativeLayout {
    companion object {
        const val DEFAULT_VALUE = 0
    }
    @JvmField var pendingFlag = false

    /**
     * These lateinit views are assigned in onFinishInflate; reading one earlier, for example
     * through updateTheme or acceptPrivacy, throws UninitializedPropertyAccessException.
     */
    lateinit var logoView: ImageView
    lateinit var agreementText: TextView
    lateinit var checkBox: CheckBox
    lateinit var checkboxHint: View
    lateinit var summaryText: TextView
    /**
     * Nullable, and setPrivacyMessage skips it when null, but updateTheme dereferences it with !!.
     */
    var privacyMessageView: TextView? = null
    lateinit var agreeButton: TextView
    lateinit var cancelButton: TextView
    /** The page's headline texts, reloaded by AssistContentView when the locale changes. */
    lateinit var mHeadline: TextView
    lateinit var mTitle: TextView
    lateinit var mReviewPolicy: TextView
    lateinit var mDetails: TextView
    /**
     * Setting a theme context drops the cached dialog reference without dismissing it.
     */
    var themeContext: ContextThemeWrapper? = null
        set(value) {
            MethodRecorder.i(9493)
            field = value
            dialog = null
            MethodRecorder.o(9493)
        }
    /**
     * Dismissed if showing and then cleared by updateTheme; also cleared whenever themeContext is
     * set.
     */
    @JvmField var dialog: m_2? = null
    var onDismissListener: OnDismissListener? = null
    var onCancelListener: OnCancelListener? = null
    @JvmField var callingPackage: String = ""
    /**
     * Holds only the UI_MODE_NIGHT_MASK bits of uiMode; it is set in onFinishInflate and compared
     * in onConfigurationChanged.
     */
    var nightMode = 0
    var enableImmersive = false
        set(enableImmersive) {
            MethodRecorder.i(9510)
            field = enableImmersive
            MethodRecorder.o(9510)
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Resolves against this view's own resources and ignores themeContext; used for the background
     * and for both link colors.
     */
    fun resolveColor(colorId: Int): Int {
        MethodRecorder.i(9502)
        val color = resources.getColor(colorId)
        MethodRecorder.o(9502)
        return color
    }

    /**
     * Both onFinishInflate and updateTheme load this drawable at the image_40 size, so an override
     * changes the logo in both places.
     */
    @DrawableRes
    open fun getLogoIcon(): Int {
        MethodRecorder.i(9498)
        MethodRecorder.o(9498)
        return R.drawable.ic_gdpr_logo
    }

    /**
     * Must name a format string that accepts two arguments: onFinishInflate passes the privacy URL
     * and then the EULA URL.
     */
    @StringRes
    open fun getPrivacyMsgResId(): Int {
        MethodRecorder.i(9497)
        MethodRecorder.o(9497)
        return R.string.gdpr_summary
    }

    /**
     * Despite its name, the parameter is the already formatted HTML text, not a resource id;
     * LinkMovementMethod makes the spans clickable, and the transparent highlight hides the tap
     * highlight.
     */
    open fun setPrivacyMessage(resId: String) {
        MethodRecorder.i(9499)
        privacyMessageView?.run {
            highlightColor = Color.TRANSPARENT
            text = createPrivacyText(resId)
            movementMethod = LinkMovementMethod.getInstance()
        }
        MethodRecorder.o(9499)
    }

    /**
     * Parses the HTML and restyles links only when it finds exactly two URLSpans: the first
     * becomes an internal link and the second an external one. With one link or with three, every
     * link keeps the default URLSpan behavior and color.
     */
    private fun createPrivacyText(resId: String): SpannableStringBuilder {
        MethodRecorder.i(9503)
        val spannableString = Html.fromHtml(resId)
        val ssb = SpannableStringBuilder(spannableString)
        val urlSpans = ssb.getSpans(0, spannableString.length, URLSpan::class.java)
        if (urlSpans.size == 2) {
            replaceLinkSpan(ssb, urlSpans[0], false)
            replaceLinkSpan(ssb, urlSpans[1], true)
        }
        MethodRecorder.o(9503)
        return ssb
    }

    /**
     * Replaces one URLSpan with a custom span over the same range and URL, then adds a
     * ForegroundColorSpan over that range.
     */
    fun replaceLinkSpan(
        ssb: SpannableStringBuilder,
        span: URLSpan,
        isExternal: Boolean
    ) {
        MethodRecorder.i(9504)
        // The range is read before removeSpan, because after removal getSpanStart and getSpanEnd
        // return -1.
        val start = ssb.getSpanStart(span)
        val end = ssb.getSpanEnd(span)
        ssb.removeSpan(span)
        // INCLUSIVE_EXCLUSIVE extends both spans over text inserted at the link's start, but not
        // over text inserted at its end.
        ssb.setSpan(object : URLSpan(span.url) {
            override fun onClick(widget: View) {
                EventRecorder.recordViewClick(widget, "onClick")
                MethodRecorder.i(9562)
                val context = widget.context
                val linkUrl = url
                MethodRecorder.i(9447)
                // While RuntimeState reports restricted, a tap on the link does nothing.
                if (!RuntimeState.isRestricted()) {
                    AppUtils.openUrl(context, linkUrl, isExternal, true)
                }
                MethodRecorder.o(9447)
                MethodRecorder.o(9562)
            }

            override fun updateDrawState(ds: TextPaint) {
                MethodRecorder.i(9563)
                // super applies the default link styling, then the color is overwritten with
                // privacy_desc_text_color.
                super.updateDrawState(ds)
                ds.color = resolveColor(R.color.privacy_desc_text_color)
                MethodRecorder.o(9563)
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(resolveColor(R.color.global_hybrid_common_guideline_color)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        MethodRecorder.o(9504)
    }

    /**
     * Only a change in the night bits triggers updateTheme: going from UI_MODE_NIGHT_NO (0x10) to
     * UI_MODE_NIGHT_YES (0x20) does, while a rotation with unchanged bits does not.
     */
    override fun onConfigurationChanged(config: Configuration) {
        MethodRecorder.i(9508)
        super.onConfigurationChanged(config)
        val currentNightMode = config.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (nightMode != currentNightMode) {
            nightMode = currentNightMode
            updateTheme()
        }
        MethodRecorder.o(9508)
    }

    /**
     * Must run after onFinishInflate, since it uses the lateinit views and privacyMessageView!!.
     * It re-resolves colors through context.getColor, which picks up the new configuration. The
     * dialog is dismissed if showing and then cleared, so nothing keeps the old colors.
     */
    open fun updateTheme() {
        MethodRecorder.i(9509)
        context?.let { context ->
            setBackgroundColor(resolveColor(R.color.login_background_color))
            val logoIcon = getLogoIcon()
            val logoSize = resources.getDimensionPixelSize(R.dimen.image_40)
            MethodRecorder.i(5171)
            ImageLoadHelpers.showDrawableResSized(logoView, logoIcon, logoSize)
            MethodRecorder.o(5171)
            agreementText.setTextColor(context.getColor(R.color.user_agreement_text_color))
            checkBox.background = context.getDrawable(R.drawable.gdpr_checkbox_check_drawable)
            privacyMessageView!!.setTextColor(context.getColor(R.color.privacy_desc_text_color))
            agreeButton.background = context.getDrawable(R.drawable.login_agree_btn_bg)
            cancelButton.setTextColor(context.getColor(R.color.cancel_btn_text_color))
            summaryText.setTextColor(context.getColor(R.color.privacy_summary_text_color))
            dialog?.apply {
                if (isShowing) {
                    dismiss()
                }
            }
            dialog = null
        }
        MethodRecorder.o(9509)
    }

    /**
     * The order matters: the night bits are recorded first, window and padding changes follow only
     * for non-Activity hosts, and then the views are looked up, configured and wired.
     */
    override fun onFinishInflate() {
        MethodRecorder.i(9489)
        super.onFinishInflate()
        MethodRecorder.i(9490)
        //获取当前夜间模式
        nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        MethodRecorder.i(9495)
        setBackgroundColor(resolveColor(R.color.login_background_color))
        MethodRecorder.i(9494)
        // With an Activity host, the navigation-bar padding and the overlay window changes are
        // both skipped.
        if (context is Activity) {
            MethodRecorder.o(9494)
        } else {
            // Leave room for the navigation bar unless full screen gestures are forced
            MethodRecorder.i(9737)
            // If reading the setting throws, the error is logged and the setting is treated as
            // off, so the bottom padding is applied.
            val forceFullScreenGesture = try {
                MethodRecorder.i(9904)
                val enabled = MiuiSettingsCompat.Global.getBoolean(
                    context,
                    PreferenceKeyUtils.getPreferenceKey(context, "force_fsg_nav_bar"),
                    false
                )
                MethodRecorder.o(9904)
                MethodRecorder.o(9737)
                enabled
            } catch (e: Exception) {
                Logger2.error("NavigationBarUtil", "isForceFullScreenGesture ", e)
                MethodRecorder.o(9737)
                false
            }
            // If full screen gestures are not forced, the bottom padding equals the navigation bar
            // height; if they are forced, the padding is zero.
            if (!forceFullScreenGesture) {
                setPadding(0, 0, 0, CommonUtils.getNavigationBarHeight(context))
            } else {
                setPadding(0, 0, 0, 0)
            }
            MethodRecorder.i(9738)
            // The overlay window is changed only while the overlay is open (as in
            // AssistantBaseView.doCommonOnClickAgree).
            val overlay = CardManager.getOverlay()
            if (overlay != null && !overlay.isClosed()) {
                val window: Window? = overlay.window
                if (window != null) {
                    // Turns off the system contrast scrim behind the navigation bar of the overlay
                    // window.
                    window.isNavigationBarContrastEnforced = false
                    CommonUtils.setWindowUiFlag(window, false)
                }
            }
            MethodRecorder.o(9738)
            MethodRecorder.o(9494)
        }
        logoView = findViewById(R.id.logo_view)
        val logoIcon = getLogoIcon()
        val logoSize = resources.getDimensionPixelSize(R.dimen.image_40)
        MethodRecorder.i(5171)
        ImageLoadHelpers.showDrawableResSized(logoView, logoIcon, logoSize)
        MethodRecorder.o(5171)
        agreementText = findViewById(R.id.user_agreement)
        agreementText.movementMethod = LinkMovementMethod.getInstance()
        checkBox = findViewById(R.id.check_agreement)
        val checkText = findViewById<View>(R.id.gdpr_checkbox_text)
        // The lambda reads checkboxHint when it runs, so the checkbox must not change before
        // checkboxHint is assigned below. Normally the hint shows exactly while the box is
        // unchecked.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            checkboxHint.isVisible = !isChecked
        }
        // A tap on the label text toggles the checkbox and therefore goes through the same
        // listener.
        checkText.setOnClickListener {
            checkBox.isChecked = !checkBox.isChecked
        }
        checkboxHint = findViewById(R.id.checkbox_hint)
        if (!PrivacyConsent.isPersonalizedAdEnabled(context)) {
            // Checking the box may fire the listener, which hides the hint; the next line then
            // shows it again, so this path always ends checked with the hint visible.
            checkBox.isChecked = true
            checkboxHint.isVisible = true
        }
        summaryText = findViewById(R.id.privacy_summary)
        mHeadline = findViewById(R.id.privacy_headline_text)
        mTitle = findViewById(R.id.title)
        mReviewPolicy = findViewById(R.id.privacy_review_policy)
        mDetails = findViewById(R.id.privacy_details)
        mDetails.text = Html.fromHtml(context.getString(R.string.privacy_details_html))
        privacyMessageView = findViewById<TextView>(R.id.gdpr_privacy_msg)
        // The two URLs fill the format string; if the result holds exactly two links,
        // createPrivacyText restyles them.
        setPrivacyMessage(context.getString(getPrivacyMsgResId(), PrivacyConsent.getPrivacyUrl(), PrivacyConsent.getEulaUrl()))
        agreeButton = findViewById(R.id.agree)
        // The same listener class serves both buttons; the second argument, 1 for agree and 2 for
        // cancel, tells them apart.
        agreeButton.setOnClickListener(PrivacyLayoutClickListener(this, 1))
        cancelButton = findViewById(R.id.cancel)
        cancelButton.setOnClickListener(PrivacyLayoutClickListener(this, 2))
        MethodRecorder.o(9495)
        MethodRecorder.o(9490)
        MethodRecorder.o(9489)
    }

    /**
     * Requires onFinishInflate to have run, because it reads the lateinit checkBox.
     */
    fun acceptPrivacy() {
        MethodRecorder.i(9501)
        MethodRecorder.i(9500)
        // A hidden checkbox counts as consent: with GONE this is true whatever the checked state,
        // and with VISIBLE it follows isChecked.
        val isPersonalized =
            checkBox.visibility != View.VISIBLE || checkBox.isChecked
        MethodRecorder.o(9500)
        PrivacyConsent.setPersonalizedServiceEnabled(isPersonalized)
        // Reads back the ad setting after the service setting is stored and saves it as the last
        // known value.
        val lastPersonalizedAdEnabled = PrivacyConsent.isPersonalizedAdEnabled(PAApplication.instance)
        MethodRecorder.i(9444)
        PrefHelpers.putBoolean("privacy_last_personalized_ad_enabled", lastPersonalizedAdEnabled)
        MethodRecorder.o(9444)
        PrivacyConsent.setNeedShowPrivacy(false)
        // Stores the approval time in epoch milliseconds along with the flag that the page need
        // not be shown again.
        PrefHelpers.putLong("privacy_approved_time_vault", System.currentTimeMillis())
        PrefHelpers.putBoolean("privacy_is_need_show", false)
        // On a device that is not yet provisioned, the consent is stored but ActionTask(27) is not
        // started here.
        if(DeviceProvisionHelper.getInstance().isDeviceProvisioned){
            Logger2.info("PrivacyHelper", "用户首次同意隐私协议，立即初始化MIAPM")
            TaskExecutor.execute(ActionTask(27))
        }
        MethodRecorder.o(9501)
    }
}
