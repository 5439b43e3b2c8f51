/*
 * Provides the helpers the widget picker uses to fill in a preview item: picking a light or dark
 * preview URL, tinting the item's decor view, and either binding an image or starting a background
 * task through PickerItemHolder. The title, description and display-name helpers branch on the
 * template's implType. Type 1 reads appWidgetInfo and type 2 reads maMlWidgetInfo, and placeholder
 * or empty text is swapped for a string resource chosen by exact provider class name. The two
 * dialog builders set up an AdaptDarkModeDialogBuilder and send button taps to a DialogCallback
 * through DialogClickListener, tagged with an integer type. The object keeps no mutable state; its
 * only field is a day/night token built once when the object is initialized.
 */
package app.picker4

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.preview.PickerItemHolder
import app.theme.BlendPalette
import app.theme.SpringPresets
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.TaskExecutor
import app.widget.RecorderUtils
import app.config2.RemoteConfigManager
import app.wrapper.ObjectHolder

import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.homepage.dialog.AdaptDarkModeDialogBuilder
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.widget.download.NeedDownloadCardView
import com.miui.maml.util.TaskRunnable
import com.miui.ixnefen.block.core.MethodRecorder

import miuix.core.util.j_2
import miuix.core.util.k_2
import miuix.theme.token.MaterialDayNightToken
import miuix.theme.token.MaterialToken

import app.util.ImageUtil
import org.json.JSONObject

/**
 * Preview 工具类：负责预览图加载、文本提取、对话框显示。
 */
object PreviewUtils {

    /**
     * Pairs a light and a dark MaterialToken into one day/night token. It is built once, on first
     * access to the object, and is shared by every caller.
     */
    @JvmField
    val bottomSheetToken: MaterialDayNightToken = run {
        // Both variants use the same holder arguments apart from the last one ("light" or "dark").
        // They differ only in the palette and the spring preset passed in, so changing one side
        // does not change the other.
        val light = ObjectHolder(
            10, "bottomsheet-default", "light"
        ).apply {
            applyStyle(BlendPalette.PALETTE_6)
            setMode(100)
            setColors(SpringPresets.SPRING_STIFF)
        }.target as MaterialToken
        val dark = ObjectHolder(
            10, "bottomsheet-default", "dark"
        ).apply {
            applyStyle(BlendPalette.PALETTE_7)
            setMode(100)
            setColors(SpringPresets.SPRING_SOFT)
        }.target as MaterialToken
        // The light token goes first and the dark token second; swapping the arguments would swap
        // which variant each mode gets.
        MaterialDayNightToken(light, dark)
    }

    /**
     * Returns true only when all three checks pass. Kotlin's && stops at the first false, so
     * k_2.c(context) and j_2.e() are not called once an earlier check fails.
     */
    @JvmStatic
    fun isLargeScreenLayout(context: Context): Boolean {
        MethodRecorder.i(16322)
        val large = k_2.b() && k_2.c(context)
                && j_2.e() >= 3
        MethodRecorder.o(16322)
        return large
    }

    /**
     * Picks the dark URL only in dark mode and only when it is non-empty. In every other case it
     * returns lightUrl, which may itself be null. Example: dark mode with darkUrl "" returns
     * lightUrl, and light mode returns lightUrl even when darkUrl is set.
     */
    @JvmStatic
    fun resolvePreviewUrl(lightUrl: String?, darkUrl: String?): String? {
        MethodRecorder.i(16312)
        val result = if (DeviceUtils2.isDarkModeEnabled()) {
            if (!TextUtils.isEmpty(darkUrl)) darkUrl else lightUrl
        } else {
            lightUrl
        }
        MethodRecorder.o(16312)
        return result
    }

    /**
     * Recolors the target with a 10%-alpha color: white when isLarge is true, black otherwise.
     */
    @JvmStatic
    fun tintBackground(target: View, isLarge: Boolean) {
        MethodRecorder.i(16303)
        val colorRes = if (isLarge) R.color.white_alpha_10
                       else R.color.black_alpha_10
        val color = target.context.getColor(colorRes)
        val drawable = target.background
        // If the background is a GradientDrawable, setColor recolors its fill and keeps its shape
        // and corners. Any other background, or a null one, is replaced by a plain color through
        // setBackgroundColor.
        if (drawable is GradientDrawable) {
            drawable.setColor(color)
        } else {
            target.setBackgroundColor(color)
        }
        MethodRecorder.o(16303)
    }

    /**
     * Fills a picker item from a template and does nothing beyond a warning if either argument is
     * null. Unsupported implTypes leave the holder untouched, without even calling F.
     */
    @JvmStatic
    fun displayPreviewImage(
        templateInfo: PickerStreamTemplate.GeneralTemplateInfo?,
        itemHolder: PickerItemHolder?
    ) {
        MethodRecorder.i(16302)
        // Closes the recorder with the entry id before the early return, so the i/o calls stay
        // paired on this path as well.
        if (templateInfo == null || itemHolder == null) {
            Logger2.warn(
                "m", "displayPreviewImage failed: illegal arguments(templateInfo or view)"
            )
            MethodRecorder.o(16302)
            return
        }

        when (templateInfo.implType) {
            1 -> {
                val style = templateInfo.style
                val appInfo = templateInfo.appWidgetInfo
                MethodRecorder.i(16889)
                if (appInfo == null) {
                    // With no widget info, F is given INVISIBLE and nothing else on the holder is
                    // touched for this item.
                    itemHolder.F(View.INVISIBLE)
                } else {
                    itemHolder.F(View.VISIBLE)
                    // For widgets flagged isMiuiWidget, a preview URL is bound straight away. For
                    // other widgets, the provider and user handle are passed to a task on
                    // TaskExecutor instead.
                    if (appInfo.isMiuiWidget) {
                        itemHolder.bindImage(
                            resolvePreviewUrl(
                                appInfo.lightPreviewUrl,
                                appInfo.darkPreviewUrl
                            )
                        )
                    } else {
                        val providerInfo = appInfo.providerInfo
                        val userHandle = appInfo.userHandle
                        Logger2.debug(
                            "PreviewImageViewHost",
                            RecorderUtils.newRecordedBuilder(
                                16891, "setPreview: AppWidget, provider: "
                            ).append(providerInfo?.provider).toString()
                        )
                        // The task is only queued when the holder has an image view or a content
                        // container; with neither, only the debug log is written.
                        if (itemHolder.imageView != null || itemHolder.contentContainer != null) {
                            TaskExecutor.execute(
                                TaskRunnable(
                                    itemHolder,
                                    13,
                                    providerInfo,
                                    userHandle
                                )
                            )
                        }
                        MethodRecorder.o(16891)
                    }
                    MethodRecorder.i(16885)
                    // shadowLayout takes precedence, and the holder's root view (b_4) is tinted only
                    // when there is no shadow layout. Neither is tinted if both are null.
                    val decorTarget: View? = itemHolder.shadowLayout ?: itemHolder.b_4 as View?
                    MethodRecorder.o(16885)
                    if (decorTarget != null) {
                        // The white tint is used only for widgets without the isMiuiWidget flag
                        // whose style is 2. Example: style 2 with isMiuiWidget true still gets the
                        // black tint.
                        val isLarge = !appInfo.isMiuiWidget && style == 2
                        tintBackground(decorTarget, isLarge)
                    }
                    // Maps installStatus to the holder's status argument: 1 becomes 0, and any
                    // other value, including 0 or 2, becomes 1.
                    itemHolder.updateDownloadStatus(
                        if (appInfo.installStatus == 1) 0 else 1
                    )
                }
                MethodRecorder.o(16889)
            }
            2 -> {
                // The type-2 path always binds a resolved URL and always uses the black tint,
                // because it passes false to tintBackground.
                val mamlInfo = templateInfo.maMlWidgetInfo
                MethodRecorder.i(16890)
                if (mamlInfo == null) {
                    itemHolder.F(View.INVISIBLE)
                } else {
                    itemHolder.F(View.VISIBLE)
                    itemHolder.bindImage(
                        resolvePreviewUrl(mamlInfo.lightPreviewUrl, mamlInfo.darkPreviewUrl)
                    )
                    MethodRecorder.i(16885)
                    val decorTarget: View? = itemHolder.shadowLayout ?: itemHolder.b_4 as View?
                    MethodRecorder.o(16885)
                    if (decorTarget != null) {
                        tintBackground(decorTarget, false)
                    }
                    // Unlike type 1, statuses 1 and 3 both map to 0 here. Example: 3 gives 0 and 2
                    // gives 1.
                    itemHolder.updateDownloadStatus(
                        if (mamlInfo.installStatus == 1 || mamlInfo.installStatus == 3) 0 else 1
                    )
                }
                MethodRecorder.o(16890)
            }
            else -> {
                Logger2.warn("m", "UnSupported implType: " + templateInfo.implType)
            }
        }
        MethodRecorder.o(16302)
    }

    /**
     * Returns the trimmed title of the matching info object. Type-1 titles go through
     * resolveWidgetTitle so that placeholder text is replaced. A missing info object or an
     * unsupported type gives "".
     */
    @JvmStatic
    fun getTemplateTitle(
        context: Context,
        templateInfo: PickerStreamTemplate.GeneralTemplateInfo
    ): String? {
        MethodRecorder.i(16305)
        val result = when (templateInfo.implType) {
            1 -> {
                val appInfo = templateInfo.appWidgetInfo
                if (appInfo != null)
                    resolveWidgetTitle(context, appInfo.widgetTitle.trim(), appInfo.widgetProviderName)
                else
                    ""
            }
            2 -> {
                val mamlInfo = templateInfo.maMlWidgetInfo
                if (mamlInfo != null) mamlInfo.mamlTitle.trim() else ""
            }
            else -> {
                Logger2.warn("m", "UnSupported implType: " + templateInfo.implType)
                ""
            }
        }
        MethodRecorder.o(16305)
        return result
    }

    /**
     * Keeps widgetTitle unless a provider is given and the title is empty or exactly "title".
     * Example: a CricketWidgetProvider with title "title" gets picker_service_crickect_title,
     * while the title "Scores" is returned unchanged.
     */
    @JvmStatic
    fun resolveWidgetTitle(
        context: Context,
        widgetTitle: String?,
        widgetProvider: String?
    ): String? {
        MethodRecorder.i(16306)
        // With no provider there is nothing to look up, so even an empty or "title" value is
        // returned as is.
        if (TextUtils.isEmpty(widgetProvider)) {
            MethodRecorder.o(16306)
            return widgetTitle
        }
        if (!TextUtils.isEmpty(widgetTitle) && !TextUtils.equals(widgetTitle, "title")) {
            MethodRecorder.o(16306)
            return widgetTitle
        }
        // widgetProvider is non-null here because the empty check above already returned for null.
        // An unknown provider still yields "" from getDefaultWidgetTitle.
        val result = getDefaultWidgetTitle(context, widgetProvider!!)
        MethodRecorder.o(16306)
        return result
    }

    /**
     * Mirrors resolveWidgetTitle, with "desc" as the placeholder value. Providers absent from the
     * table below give "", even when a title exists for them. The DraneNiaProvider2x2 and 4x2
     * variants are examples: they have titles but fall to "" here.
     */
    @JvmStatic
    fun resolveWidgetDescription(
        context: Context,
        widgetDesc: String?,
        widgetProvider: String?
    ): String? {
        MethodRecorder.i(16307)
        if (TextUtils.isEmpty(widgetProvider)) {
            MethodRecorder.o(16307)
            return widgetDesc
        }
        if (!TextUtils.isEmpty(widgetDesc) && !TextUtils.equals(widgetDesc, "desc")) {
            MethodRecorder.o(16307)
            return widgetDesc
        }
        MethodRecorder.i(16310)
        val resources = context.resources
        val desc: String
        // Matching uses the exact provider class name, so a size variant that is not listed falls
        // through to the else branch.
        when (widgetProvider) {
            "com.android.calendar.widget.DateWidgetProvider",
            "com.android.calendar.widget.MonthWidgetProviderNew" -> {
                desc = resources.getString(R.string.picker_one_single_calendar_desc)
            }
            "com.android.calendar.widget.SpecialAgendaWidgetProvider" -> {
                desc = resources.getString(R.string.picker_one_service_calendar_desc)
            }
            "com.android.calendar.widget.CountDownAppWidget" -> {
                desc = resources.getString(R.string.picker_one_countdown_desc)
            }
            "com.android.calendar.widget.NearEventAppWidget",
            "com.android.calendar.widget.NormalAgendaWidgetProvider" -> {
                desc = resources.getString(R.string.picker_one_near_colorful_desc)
            }
            "com.android.calendar.widget.SmallDateWidget" -> {
                desc = resources.getString(R.string.picker_one_small_calendar_desc)
            }
            "com.mi.globalminusscreen.service.advancedtools.AdvancedToolsWidgetProvider" -> {
                desc = resources.getString(R.string.picker_service_advancced_tool_desc)
            }
            "com.mi.globalminusscreen.service.novel.NovelWidgetProvider" -> {
                desc = resources.getString(R.string.picker_one_novel_desc)
            }
            "com.mi.globalminusscreen.service.health.HealthWidgetProvider" -> {
                desc = resources.getString(R.string.picker_one_health_desc)
            }
            "com.miui.notes.widget.NoteWidgetProvider_2x2",
            "com.miui.notes.widget.NoteWidgetProvider_4x2",
            "com.miui.notes.widget.NoteWidgetProvider_4x4" -> {
                desc = resources.getString(R.string.picker_service_no3_desc)
            }
            "com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider" -> {
                desc = resources.getString(R.string.picker_service_news_desc)
            }
            "com.miui.gallery.gallerywidget.CustomWidgetProvider2_2",
            "com.miui.gallery.gallerywidget.CustomWidgetProvider4_2",
            "com.miui.gallery.gallerywidget.CustomWidgetProvider4_4" -> {
                desc = resources.getString(R.string.picker_one_photo_desc)
            }
            "com.mi.globalminusscreen.service.constellation.ConstellationWidgetProvider2x1" -> {
                // Only the 2x1 constellation provider reads the remote star style. The plain
                // ConstellationWidgetProvider further down always uses
                // picker_service_constellation_desc.
                MethodRecorder.i(4005)
                var starStyle = "star_0"
                val rcmStyle = RemoteConfigManager.getInstance().starUiStyle
                try {
                    // optString returns "" when the key is missing, and a config that is not valid
                    // JSON throws, is logged, and keeps "star_0".
                    starStyle = JSONObject(rcmStyle).optString("style")
                } catch (ignored: Exception) {
                    LogAndPrefShortcuts.D("get style error. ", rcmStyle, "ConstellationUtils")
                }
                // Any style other than "star_1", whether "" or an unknown value, is normalized to
                // "star_0". After this line only the two known values remain.
                if (!TextUtils.equals("star_1", starStyle)) {
                    starStyle = "star_0"
                }
                MethodRecorder.o(4005)
                // Example: a config of {"style":"star_1"} gives picker_service_constellation_desc,
                // and anything else gives picker_service_constellation_desc_v2.
                desc = if (TextUtils.equals("star_1", starStyle)) {
                    resources.getString(R.string.picker_service_constellation_desc)
                } else {
                    resources.getString(R.string.picker_service_constellation_desc_v2)
                }
            }
            "com.mi.globalminusscreen.service.gamecenter.PopularGameCenterWidgetProvider",
            "com.mi.globalminusscreen.service.gamecenter.PopularGameCenterWidgetProvider2x1" -> {
                desc = resources.getString(R.string.picker_service_game_desc)
            }
            "com.mi.globalminusscreen.service.cricket.CricketWidgetProvider" -> {
                desc = resources.getString(R.string.picker_service_crickect_desc)
            }
            "com.mi.globalminusscreen.service.videos.VideosWidgetProvider" -> {
                desc = resources.getString(R.string.picker_service_videos_desc)
            }
            "com.mi.globalminusscreen.service.utilities.UtilitiesWidgetProvider" -> {
                desc = resources.getString(R.string.picker_service_utilities_desc)
            }
            "com.mi.globalminusscreen.service.constellation.ConstellationWidgetProvider" -> {
                desc = resources.getString(R.string.picker_service_constellation_desc)
            }
            "com.mi.globalminusscreen.service.pelredex.PelreDexWidgetProvider" -> {
                desc = resources.getString(R.string.picker_service_pelredex_desc)
            }
            else -> {
                desc = ""
            }
        }
        // The inner id is closed before the outer one, matching the order in which they were
        // opened.
        MethodRecorder.o(16310)
        MethodRecorder.o(16307)
        return desc
    }

    /**
     * Builds "app·title" for the template through joinNames. For type 1 the title is resolved
     * first, and for type 2 the tagName stands in when appName is empty. Example: appName "" with
     * tagName "Clock" and title " Big " gives "Clock·Big".
     */
    @JvmStatic
    fun getTemplateDisplayName(
        context: Context,
        templateInfo: PickerStreamTemplate.GeneralTemplateInfo
    ): String? {
        MethodRecorder.i(16304)
        val result = when (templateInfo.implType) {
            1 -> {
                val appInfo = templateInfo.appWidgetInfo
                if (appInfo != null) {
                    val widgetTitle = resolveWidgetTitle(
                        context, appInfo.widgetTitle.trim(), appInfo.widgetProviderName
                    )
                    joinNames(appInfo.appName, widgetTitle)
                } else {
                    ""
                }
            }
            2 -> {
                val mamlInfo = templateInfo.maMlWidgetInfo
                if (mamlInfo != null) {
                    val appName = if (TextUtils.isEmpty(mamlInfo.appName))
                        mamlInfo.tagName
                    else
                        mamlInfo.appName
                    joinNames(appName, mamlInfo.mamlTitle.trim())
                } else {
                    ""
                }
            }
            else -> {
                Logger2.warn("m", "UnSupported implType: " + templateInfo.implType)
                ""
            }
        }
        MethodRecorder.o(16304)
        return result
    }

    /** Joins the two names with a middle dot, skipping empty parts. */
    @JvmStatic
    fun joinNames(appName: String?, widgetTitle: String?): String? {
        MethodRecorder.i(16315)
        // Example: ("Mail", "") gives "Mail", (null, "Inbox") gives "Inbox", and ("Mail", "Inbox")
        // gives "Mail·Inbox".
        val result = when {
            TextUtils.isEmpty(appName) && TextUtils.isEmpty(widgetTitle) -> ""
            TextUtils.isEmpty(appName) -> widgetTitle
            TextUtils.isEmpty(widgetTitle) -> appName
            else -> appName + "\u00b7" + widgetTitle
        }
        MethodRecorder.o(16315)
        return result
    }

    /** Falls back to the installed app's label, then to a default string. */
    @JvmStatic
    fun resolveAppName(context: Context?, appName: String?, packageName: String?): String? {
        MethodRecorder.i(16320)
        // A null context falls back to the application instance, so both the label lookup and the
        // default string still resolve.
        val ctx = context ?: PAApplication.instance
        var name = appName
        if (TextUtils.isEmpty(name)) {
            // The installed label is only looked up when the passed name is null or empty. A
            // non-empty appName is returned unchanged.
            name = AppUtils.getAppName(ctx, packageName)
        }
        val result = if (TextUtils.isEmpty(name)) ctx.getString(R.string.default_app_name) else name
        MethodRecorder.o(16320)
        return result
    }

    /**
     * Maps a provider class name to a title resource; unknown names give "". The three calendar
     * date providers share one title here, even though SmallDateWidget has its own description.
     */
    @JvmStatic
    fun getDefaultWidgetTitle(context: Context, widgetProvider: String): String {
        MethodRecorder.i(16309)
        val resources = context.resources
        val title: String
        when (widgetProvider) {
            "com.android.calendar.widget.DateWidgetProvider",
            "com.android.calendar.widget.MonthWidgetProviderNew",
            "com.android.calendar.widget.SmallDateWidget" -> {
                title = resources.getString(R.string.picker_one_calendar_title)
            }
            "com.android.calendar.widget.SpecialAgendaWidgetProvider" -> {
                title = resources.getString(R.string.picker_one_service_calendar_title)
            }
            "com.android.calendar.widget.CountDownAppWidget" -> {
                title = resources.getString(R.string.picker_one_countdown_title)
            }
            "com.android.calendar.widget.NearEventAppWidget",
            "com.android.calendar.widget.NormalAgendaWidgetProvider" -> {
                title = resources.getString(R.string.picker_one_near_colorful_title)
            }
            "com.mi.globalminusscreen.service.advancedtools.AdvancedToolsWidgetProvider" -> {
                title = resources.getString(R.string.picker_service_advancced_tool)
            }
            "com.mi.globalminusscreen.service.novel.NovelWidgetProvider" -> {
                title = resources.getString(R.string.picker_one_novel_title)
            }
            "com.mi.globalminusscreen.service.health.HealthWidgetProvider" -> {
                title = resources.getString(R.string.picker_one_health_title)
            }
            "com.miui.notes.widget.NoteWidgetProvider_2x2",
            "com.miui.notes.widget.NoteWidgetProvider_4x2",
            "com.miui.notes.widget.NoteWidgetProvider_4x4" -> {
                title = resources.getString(R.string.picker_service_no3_title)
            }
            "com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider",
            "com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider2x2",
            "com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider4x2" -> {
                title = resources.getString(R.string.picker_service_news_title)
            }
            "com.miui.gallery.gallerywidget.CustomWidgetProvider2_2",
            "com.miui.gallery.gallerywidget.CustomWidgetProvider4_2",
            "com.miui.gallery.gallerywidget.CustomWidgetProvider4_4" -> {
                title = resources.getString(R.string.picker_one_photo_title)
            }
            "com.mi.globalminusscreen.service.constellation.ConstellationWidgetProvider2x1",
            "com.mi.globalminusscreen.service.constellation.ConstellationWidgetProvider" -> {
                title = resources.getString(R.string.picker_service_constellation_title)
            }
            "com.mi.globalminusscreen.service.gamecenter.PopularGameCenterWidgetProvider",
            "com.mi.globalminusscreen.service.gamecenter.PopularGameCenterWidgetProvider2x1" -> {
                title = resources.getString(R.string.picker_service_game_title)
            }
            "com.mi.globalminusscreen.service.cricket.CricketWidgetProvider" -> {
                title = resources.getString(R.string.picker_service_crickect_title)
            }
            "com.mi.globalminusscreen.service.videos.VideosWidgetProvider" -> {
                title = resources.getString(R.string.picker_service_videos_title)
            }
            "com.mi.globalminusscreen.service.utilities.UtilitiesWidgetProvider" -> {
                title = resources.getString(R.string.picker_service_utilities_title)
            }
            "com.mi.globalminusscreen.service.pelredex.PelreDexWidgetProvider" -> {
                title = resources.getString(R.string.picker_service_pelredex_title)
            }
            else -> {
                title = ""
            }
        }
        MethodRecorder.o(16309)
        return title
    }

    /**
     * Passes size straight through, and uses the same picker_preview_bg drawable for both drawable
     * arguments of ImageUtil.loadWithRadius.
     */
    @JvmStatic
    fun loadImage(view: ImageView, url: String?, size: Int) {
        MethodRecorder.i(16314)
        ImageUtil.loadWithRadius(
            url, view, size, R.drawable.picker_preview_bg, R.drawable.picker_preview_bg
        )
        MethodRecorder.o(16314)
    }

    /**
     * Inflates the install prompt, fills in icon, name and tip text, wires the two buttons to the
     * callback and shows the dialog. Each call inflates a new view and creates a new dialog.
     */
    @JvmStatic
    fun showAppInstallDialog(
        context: Context,
        widgetName: String,
        appIconUrl: String?,
        dialogType: Int,
        callback: DialogCallback
    ) {
        MethodRecorder.i(16316)
        // The layout is inflated with a null parent because it is handed to the builder as a
        // custom view rather than attached to a view hierarchy here.
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_enable_card_style, null)
        val appIconView = dialogView.findViewById<ImageView>(R.id.appIcon)
        val iconSize = context.resources
            .getDimensionPixelSize(R.dimen.widget_download_app_icon_size)
        MethodRecorder.i(5165)
        ImageUtil.loadWithRadius(appIconUrl, appIconView, iconSize, -1, -1)
        MethodRecorder.o(5165)
        val widgetNameView = dialogView.findViewById<TextView>(R.id.widgetNameTextView)
        val tipsTextView = dialogView.findViewById<TextView>(R.id.widgetTipsTextView)
        widgetNameView.text = widgetName
        val appContext = PAApplication.instance
        val initialValue = NeedDownloadCardView.sInitialValue
        MethodRecorder.i(8858)
        MethodRecorder.i(8860)
        // dialogType 2 picks the MaML tip, and any other value picks the app tip; both have
        // widgetName inserted. These strings come from the application's resources, while the
        // button labels come from the passed context.
        val tips = if (dialogType == 2) {
            String.format(appContext.resources.getString(R.string.widget_download_tips_maml), widgetName)
        } else {
            String.format(appContext.resources.getString(R.string.widget_download_tips_app), widgetName)
        }
        MethodRecorder.o(8860)
        MethodRecorder.o(8858)
        tipsTextView.text = tips
        val errorDialog = AdaptDarkModeDialogBuilder(context).apply {
            setCustomView(dialogView)
            // Cancel reports onCancel (DialogClickListener's default) and download reports onSure (type 2).
            setNegativeButton(
                context.getString(R.string.widget_download_cancel),
                DialogClickListener(callback, 3)
            )
            setPositiveButton(
                context.getString(R.string.widget_download),
                DialogClickListener(callback, 2)
            )
            // The dark-mode strategy is attached only for Activity contexts; other contexts get
            // the builder's default handling.
            if (context is Activity) {
                attachDarkModeStrategy(null)
            }
        }
        // show() is called on the object returned by a(); nothing keeps a reference to the dialog
        // afterwards.
        errorDialog.a().show()
        MethodRecorder.o(16316)
    }

    /**
     * Shows a dialog that cannot be dismissed, reporting the required space. Both buttons report
     * through the same callback with different types.
     */
    @JvmStatic
    fun showLowStorageDialog(context: Context, sizeKB: Long, callback: DialogCallback) {
        MethodRecorder.i(16317)
        // Sizes of 1024 KB and above are shown in whole MB using Math.round. Example: 1536 KB
        // gives 1.5, which rounds to "2 MB", 1500 KB gives about 1.46, which becomes "1 MB", and
        // 1023 KB stays "1023 KB".
        val sizeStr = if (sizeKB >= 1024L) {
            Math.round(sizeKB / 1024.0f).toString() + " MB"
        } else {
            sizeKB.toString() + " KB"
        }
        val dialogBuilder = AdaptDarkModeDialogBuilder(context).apply {
            // With the dialog not cancelable, the user has to leave through one of the two
            // buttons, so the callback always receives a type.
            setNotCancelable()
            setIcon(R.string.low_storage_dialog_title)
            setMessageText(context.getString(R.string.free_up_space_message, sizeStr))
            // The checkbox text is taken from view_storage_settings formatted with 10 and is shown
            // next to the checkbox set up on the next call.
            val storageSettingsText = context.getString(R.string.view_storage_settings, 10)
            MethodRecorder.i(17513)
            setCheckBox(true, storageSettingsText)
            MethodRecorder.o(17513)
            // Type 0 waits for WLAN (onCancel), type 1 downloads now (onSure); with the box
            // checked they record the wait-WLAN / never-warn start time that isCanAutoDownloadMaMl reads.
            setPositiveButton(
                R.string.try_again, DialogClickListener(callback, 0)
            )
            setNegativeButton(
                R.string.cancel, DialogClickListener(callback, 1)
            )
        }
        // As in showAppInstallDialog, the dark-mode strategy is attached only when the context is
        // an Activity.
        if (context is Activity) {
            dialogBuilder.attachDarkModeStrategy(null)
        }
        val errorDialog = dialogBuilder.a()
        errorDialog.show()
        MethodRecorder.o(16317)
    }
}
