/*
 * Bundles several unrelated callbacks and helpers into one class whose behavior depends on what
 * the chosen constructor stores in host and state. The Context constructor sets up a lazy, cached
 * map of toggle controllers. The PrivacyGuideActivity constructor inflates the privacy guide
 * layout, pads it above the navigation bar, and wires up the clickable legal text, checkboxes and
 * agree/disagree buttons. The remaining overrides cast host or state to a layout manager, a picker
 * screen or the widget center activity. Each method therefore works only on an instance built with
 * the matching objects, and otherwise throws ClassCastException.
 */
package androidx.work.impl.model

import android.content.Context
import android.content.pm.PackageManager
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.picker.search2.PickerSearchView
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.privacy.PrivacyButtonClickListener
import com.mi.selletec.ui.globalsearch.privacy.PrivacyCheckChangeListener
import com.mi.selletec.ui.globalsearch.privacy.PrivacyGuideActivity
import com.mi.selletec.ui.globalsearch.privacy.PrivacyGuideUiStyleSetLinkClickableRUrlSpan1
import com.mi.selletec.ui.globalsearch.privacy.PrivacyCloseClickSpan
import com.mi.selletec.ui.globalsearch.privacy.PrivacyLinkClickSpan
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType
import com.mi.globalminusscreen.utils.NavBarHelper
import com.mi.globalminusscreen.MainWidgetCenterActivity
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.business.list.PickerListActivity
import com.mi.globalminusscreen.picker.business.home.pages.items.views.WidgetIconCombineView
import com.mi.globalminusscreen.service.track.TrackHelper
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import app.toggle.UnsupportedToggle
import java.util.LinkedHashMap
import java.util.Locale
import app.evrovan.ItemLoadCallback
import app.tethering.AppLaunchToggle
import app.tethering.DndToggle
import app.tethering.RadioToggle
import app.tethering.SilentModeController
import app.tethering.TetheringController
import app.tethering.ToggleController
import app.tethering.TorchToggle

class l_2 : miuix.miuixbasewidget.widget.c_2, ItemLoadCallback {

    /**
     * type is 10 for the Context constructor and 4 for the privacy guide constructor, while the
     * three-argument constructor takes it from the caller.
     */
    val type: Int
    /**
     * host and state hold whatever the chosen constructor passes, and each method below casts them
     * to the type it expects.
     */
    val host: Any?
    val state: Any?

    constructor(type: Int, host: Any?, state: Any?) {
        this.type = type
        this.host = host
        this.state = state
    }

    /**
     * host is the Context used to create toggles, and state starts as an empty insertion-ordered
     * map that getToggle fills.
     */
    constructor(context: Context) {
        type = 10
        this.host = context
        this.state = LinkedHashMap<Any, Any>()
    }

    /**
     * Here host is the inflated privacy guide layout, so getRootView works, and state is the
     * activity itself.
     */
    constructor(privacyGuideActivity: PrivacyGuideActivity) {
        type = 4
        this.state = privacyGuideActivity
        this.host = LayoutInflater.from(privacyGuideActivity).inflate(R.layout.selletec_ui_privacy_guide_activity, null, false)

        // keep the content above the navigation bar when one is shown
        val content = getRootView().findViewById<View>(R.id.root)
        var dynamicBottomMargin = 0
        if (NavBarHelper.getInstance(privacyGuideActivity).hasNavigationBarInternal()) {
            val resources = privacyGuideActivity.resources
            // Looks up the platform's navigation bar height dimension, and if the lookup returns 0
            // the extra margin stays 0.
            val identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (identifier > 0) {
                dynamicBottomMargin = resources.getDimensionPixelSize(identifier)
            }
        }
        val params = content.layoutParams as ViewGroup.MarginLayoutParams
        // Adds to the margin already set in the layout rather than replacing it, so 16 px from the
        // layout plus a 48 px bar gives 64 px.
        params.bottomMargin += dynamicBottomMargin
        content.layoutParams = params

        // Fills the message's two placeholders with the privacy and terms links, each carrying the
        // default locale's string form such as en_US.
        val input = privacyGuideActivity.getString(R.string.user_guide_welcome_privacy_message_1, "https://privacy.vendor.example/all/" + Locale.getDefault(), "https://terms.vendor.example/doc/eula/" + Locale.getDefault() + ".html")
        val text: CharSequence = try {
            val fromHtml = Html.fromHtml(input, 0)
            val spannableStringBuilder = SpannableStringBuilder(fromHtml)
            val urlSpan = spannableStringBuilder.getSpans(0, fromHtml.length, URLSpan::class.java)
            // replace every link span with the app's own clickable span
            for (span in urlSpan) {
                // Start and end are read before removeSpan, since a removed span no longer reports
                // its position.
                val spanStart: Int = spannableStringBuilder.getSpanStart(span)
                val spanEnd: Int = spannableStringBuilder.getSpanEnd(span)
                PrivacyLinkClickSpan(this, span)
                spannableStringBuilder.removeSpan(span)
                val url = span.getURL()
                // The replacement span covers the same text range and keeps the link's URL.
                spannableStringBuilder.setSpan(PrivacyGuideUiStyleSetLinkClickableRUrlSpan1(this, url), spanStart, spanEnd, 17)
            }
            // Only the first underlined range becomes the close-click span, and any further
            // underlines keep only their styling.
            val underlineSpan = spannableStringBuilder.getSpans(0, spannableStringBuilder.length, UnderlineSpan::class.java)
            if (underlineSpan != null && underlineSpan.isNotEmpty()) {
                val firstSpan = underlineSpan[0]
                spannableStringBuilder.setSpan(PrivacyCloseClickSpan(this), spannableStringBuilder.getSpanStart(firstSpan), spannableStringBuilder.getSpanEnd(firstSpan), 17)
            }
            spannableStringBuilder
        } catch (e: Exception) {
            ""
        }

        val textView = getRootView().findViewById<TextView>(R.id.tv_privacy_guide)
        textView.text = text
        textView.highlightColor = textView.getResources().getColor(R.color.privacy_activity_guide_highlight_color)
        // LinkMovementMethod routes taps to the clickable spans, and without it the links would
        // not respond.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.isLongClickable = false

        getRootView().findViewById<CheckBox>(R.id.cb_privacy_collect_word)?.setButtonDrawable(privacyGuideActivity.getDrawable(R.drawable.selletec_ui_miui_common_checkbox))
        getRootView().findViewById<CheckBox>(R.id.cb_privacy_personalized_services)?.setButtonDrawable(privacyGuideActivity.getDrawable(R.drawable.selletec_ui_miui_common_checkbox))
        // The same listener class handles both buttons, told apart by 0 for agree and 1 for
        // disagree.
        getRootView().findViewById<View>(R.id.btn_privacy_agree).setOnClickListener(PrivacyButtonClickListener(this, 0))
        getRootView().findViewById<View>(R.id.btn_privacy_disagree).setOnClickListener(PrivacyButtonClickListener(this, 1))
        // Only the collect-word checkbox gets a change listener, of the UI-style type, while the
        // personalized services box just gets the drawable.
        getRootView().findViewById<CheckBox>(R.id.cb_privacy_collect_word).setOnCheckedChangeListener(PrivacyCheckChangeListener(this, PrivacyCheckChangeListener.TYPE_CHANGE_UI_STYLE))
    }

    /**
     * Creates a controller for each ToggleType through getToggle and returns the whole cache.
     * SCREEN_RECORD is skipped when the screen recorder package lookup returns null or throws; the
     * NameNotFoundException is printed and the loop goes on. Because state is insertion-ordered,
     * entries follow enum order unless getToggle was already called for some types.
     */
    fun getToggles(): LinkedHashMap<*, *> {
        for (next in ToggleType.values()) {
            if (next == ToggleType.SCREEN_RECORD) {
                try {
                    if ((this.host as Context).packageManager.getPackageInfo("com.miui.screenrecorder", 786432) == null) {
                        continue
                    }
                    getToggle(next)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            } else {
                getToggle(next)
            }
        }
        return this.state as LinkedHashMap<*, *>
    }

    fun getToggle(toggleType: ToggleType): ToggleController {
        val map = this.state as LinkedHashMap<ToggleType, Any>
        var orPut = map[toggleType]
        if (orPut == null) {
            val context = this.host as Context
            // The toggle is chosen by enum ordinal, so reordering ToggleType changes which toggle
            // each type gets. Ordinal 6 and any above 8 get an UnsupportedToggle.
            orPut = when (toggleType.ordinal) {
                0 -> RadioToggle(context, 0)
                1 -> TetheringController(context)
                2 -> SilentModeController(context)
                3 -> TorchToggle(context)
                4 -> DndToggle(context)
                5 -> RadioToggle(context, 1)
                7 -> AppLaunchToggle(context, 0)
                8 -> AppLaunchToggle(context, 1)
                else -> UnsupportedToggle()
            }
            // Caching means repeated calls return the same controller instance for a type.
            map[toggleType] = orPut
        }
        return orPut as ToggleController
    }

    /**
     * Returns host as a View, throwing UninitializedPropertyAccessException when host is null and
     * ClassCastException when it is some other object.
     */
    fun getRootView(): View {
        return this.host as View?
            ?: throw UninitializedPropertyAccessException("lateinit property rootView has not been initialized")
    }

    /**
     * Has no body beyond the paired MethodRecorder calls that share one number.
     */
    override fun a() {
        MethodRecorder.i(7839)

        MethodRecorder.o(7839)
    }

    override fun b() {
        MethodRecorder.i(7842)
        // The picker list page and the picker search view both hand themselves in as state.
        val recyclerView: RecyclerView = (this.state as? PickerListActivity<*, *>)?.mRecyclerView
            ?: (this.state as PickerSearchView).resultList
        // A state of any other type throws ClassCastException at the cast above.
        recyclerView.stopScroll()
        MethodRecorder.o(7842)
    }

    /**
     * Scrolls so item i sits at the very top with zero offset. host must be the
     * LinearLayoutManager, and this can return the list to a position earlier reported by g.
     */
    override fun d(i: Int) {
        MethodRecorder.i(7841)
        ((this.host) as LinearLayoutManager).scrollToPositionWithOffset(i, 0)
        MethodRecorder.o(7841)
    }

    /**
     * Passes the activity and its load-failure string to y, so host must be the
     * MainWidgetCenterActivity.
     */
    override fun onFailed() {
        MethodRecorder.i(2166)
        val mainWidgetCenterActivity = this.host as MainWidgetCenterActivity
        androidx.camera.core.impl.utils.executor.y(mainWidgetCenterActivity, mainWidgetCenterActivity.getString(R.string.widget_center_load_failed))
        MethodRecorder.o(2166)
    }

    /**
     * Marks the item with add way 1017, records a widget-add event with source 2 and origin
     * "home", then adds the widget using the preview image of the WidgetIconCombineView held in
     * state.
     */
    override fun onItemLoaded(info: ItemInfo) {
        MethodRecorder.i(2165)

        info.addWay = 1017
        val imageView = (this.state as WidgetIconCombineView).preview
        val defaultValue: Int = MainWidgetCenterActivity.DEFAULT_VALUE
        val pickerActivity: PickerActivity<*> = this.host as MainWidgetCenterActivity
        // This inner pair numbered 4966 wraps only the tracking and add steps, inside the outer
        // 2165 pair.
        MethodRecorder.i(4966)
        TrackHelper.trackWidgetAdd(2, info, pickerActivity.mSessionFrom, "home")
        pickerActivity.addWidget(imageView, 2, info, 285212672)
        MethodRecorder.o(4966)

        MethodRecorder.o(2165)
    }

    override fun g(): Int {
        MethodRecorder.i(7838)
        // Yields the adapter position of the first visible item, or RecyclerView.NO_POSITION (-1)
        // when nothing is shown.
        val findFirstVisibleItemPosition = (this.host as LinearLayoutManager).findFirstVisibleItemPosition()
        MethodRecorder.o(7838)
        return findFirstVisibleItemPosition
    }
}
