/*
 * Runs one of several unrelated jobs, picked by the integer type fixed at construction, on
 * whatever thread executes this Runnable. The constructors only store type, target and argument.
 * run() casts target and argument to the classes its branch expects, so each type needs the right
 * pair of objects. Branches cover caching an ad id, refreshing cricket tournament and banner
 * screens, saving and showing cropped images, toasts, privacy setup before item-click dispatch,
 * LiveData observation, and spinner and floating-activity follow-ups. A type with no branch, such
 * as 1 to 5, makes run() do nothing.
 */
package app.dispatch

import app.holder2.InstanceHolder
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.lifecycle.LiveData
import app.callback3.ErrorCallback
import ads.AdIdFetchState
import app.compat.MultiListenerAdapter
import app.cricket.tournament.TournamentListUpdater
import app.cricket.tournament.TournamentViewUpdater
import com.mi.globalminusscreen.ad.AdEventAdapter
import app.identity.AiConfig
import com.android.volley.toolbox.ImageLoader.ImageContainer
import app.network2.NetworkMonitor
import app.network2.TaskRunnable
import app.service.ItemClickHandler
import app.util.AppUtils
import app.util4.Logger2
import app.widget.RecorderUtils
import com.android.volley.toolbox.ImageLoader.ImageListener
import com.mi.ai.search.business.imageSearch.ImageFormatDefaults
import com.mi.ai.search.business.imageSearch.crop.cropview.CropImageView
import com.mi.ai.search.business.imageSearch.searchresult.ImageSearchResultActivity
import com.mi.selletec.ui.globalsearch.searchBar.hint.CarouselHint
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.cricket.allscores.AllScoresManager
import com.mi.globalminusscreen.service.cricket.allscores.CricketCardAllScoresActivity
import com.mi.globalminusscreen.service.cricket.pojo.Tournament
import com.mi.globalminusscreen.service.cricket.pojo.remoteconfig.CricketSubScreenBanner
import com.mi.globalminusscreen.service.health.utils.LiveDataObserver
import com.mi.globalminusscreen.service.sticker.view.StickerFragment
import com.mi.globalminusscreen.service.utility.pojo.Category
import com.mi.globalminusscreen.ui.widget.GadgetClearView
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.zeus.monitor.crash.CrashMonitorService
import java.io.File
import java.lang.ref.WeakReference
import miuix.appcompat.app.AppCompatActivity
import miuix.appcompat.widget.Spinner
import ui.popup.TournamentSpinnerAdapter

// A single Runnable whose work is chosen by [type]; [target] and [argument] carry its inputs.
class TaskRunner : Runnable {
    /**
     * Chooses the branch in run(). It is a val, so a runner always performs the same job each time
     * it runs.
     */
    @JvmField
    val type: Int

    /**
     * The main object of the job, such as an activity, view, listener or context. Its required
     * class depends on type.
     */
    @JvmField
    var target: Any? = null

    /**
     * The data handed to the job, such as a list, bitmap, message or intent. Its required class
     * depends on type.
     */
    @JvmField
    var argument: Any? = null

    /**
     * Selects branch 26. Target and argument stay null, so both must be set to WeakReferences
     * before run() is called, because that branch casts both.
     */
    constructor() {
        type = 26
    }

    constructor(type: Int, target: Any?, argument: Any?) {
        this.type = type
        this.target = target
        this.argument = argument
    }

    /**
     * Sets the same three fields as the three-argument constructor and differs only in parameter
     * order.
     */
    constructor(argument: Any?, type: Int, target: Any?, argumentFirst: Boolean) {
        this.type = type
        this.argument = argument
        this.target = target
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // No else branch, so an unlisted type returns without effect.
        when (type) {
            0 -> {
                // Caches the advertising id and the personalized-ads setting.
                val adapter = MultiListenerAdapter(argument as IBinder)
                // Stays null if a binder call throws RemoteException, so task.set below then
                // receives null.
                var instanceHolder: InstanceHolder? = null
                try {
                    // Both values come over the IBinder. A RemoteException from either call skips
                    // every cache and preference write below.
                    val value = MultiListenerAdapter.getAdvertisingId(adapter)
                    val int1 = MultiListenerAdapter.isAdTrackingLimited(adapter)
                    NetworkMonitor.getInstance()
                    instanceHolder = InstanceHolder()
                    val application = (target as AppServiceConnection).app
                    // An empty or null id is not cached, which leaves the earlier sCachedValue and
                    // stored "ad_id" in place.
                    if (!TextUtils.isEmpty(value)) {
                        MultiListenerAdapter.sCachedValue = value
                        val editor = TaskHolder.getInstance(application).extra as SharedPreferences.Editor
                        editor.putString("ad_id", value)
                        editor.apply()
                    }
                    // A result of -1 leaves the cached state and the stored preference untouched.
                    // Any other value is both cached and persisted.
                    if (int1 != -1) {
                        MultiListenerAdapter.sState = int1
                        val editor = TaskHolder.getInstance(application).extra as SharedPreferences.Editor
                        editor.putInt("google_personalized_ad_enable", int1)
                        editor.apply()
                    }
                } catch (ex: RemoteException) {
                    NetworkMonitor.getInstance()
                    ex.message
                }
                (target as AppServiceConnection).task.set(instanceHolder)
                // The fetching flag is cleared only after the result has been published.
                AdIdFetchState.isFetching = false
            }
            6 -> {
                MethodRecorder.i(13668)
                val tournamentViewUpdater = target as TournamentViewUpdater
                val activity = tournamentViewUpdater.activity
                // A finishing or destroyed activity gets no update, only the closing
                // MethodRecorder.o call.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    // A non-empty list is shown only while AllScoresManager's tournament list has
                    // not expired. Otherwise the list is fetched from the server when online, or
                    // the error container is shown when offline.
                    val list2 = argument as List<Tournament>?
                    if (list2 != null && !list2.isEmpty()
                        && !AllScoresManager.getInstance(PAApplication.instance).isTourNameListExpired()
                    ) {
                        // The list is stored on the activity before the UI update is queued, so
                        // the updater and later reads see the same list.
                        activity.tournamentList = list2
                        MethodRecorder.i(13676)
                        Logger2.info("Cricket-SettingActivity", " updateListView ")
                        // runOnUiThread runs the updater at once if this is already the UI thread,
                        // and posts it otherwise.
                        activity.runOnUiThread(TournamentListUpdater(activity, list2))
                        MethodRecorder.o(13676)
                    } else if (com.mi.globalminusscreen.utiltools.util.AppUtils.isNetworkConnected()) {
                        activity.fetchTournamentListFromServer()
                    } else {
                        // Offline with no usable list: the error container is shown and hasError
                        // records the state.
                        activity.container.visibility = View.VISIBLE
                        activity.hasError = true
                    }
                    // Both paths end with o(13668), so every i(13668) is matched.
                    MethodRecorder.o(13668)
                } else {
                    MethodRecorder.o(13668)
                }
            }
            7 -> {
                val runnable2 = target as TaskRunnable
                val adEventAdapter = runnable2.arg2 as AdEventAdapter
                val bitmap = argument as Bitmap
                val imageSearchResultActivity = adEventAdapter.host as ImageSearchResultActivity
                val cropView = imageSearchResultActivity.cropView
                val defaultFormat = ImageFormatDefaults.format
                // Example: with the PNG format and a current time in millis of t, the file is
                // "image_search_crop_image_<t>.png" in the pictures directory.
                val string = "image_search_crop_image_" + System.currentTimeMillis()
                val context = AiConfig.context
                val absolutePath =
                    context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath ?: ""
                // Formats other than the three listed, and a null format, fall back to the "jpg"
                // extension.
                val s = when (defaultFormat) {
                    Bitmap.CompressFormat.JPEG -> "jpeg"
                    Bitmap.CompressFormat.PNG -> "png"
                    Bitmap.CompressFormat.WEBP -> "webp"
                    else -> "jpg"
                }
                val file = File("$absolutePath/$string.$s")
                // Any existing file at that path is removed, and then an empty file is created, so
                // the save always starts from a fresh file.
                if (file.exists()) {
                    file.delete()
                }
                file.createNewFile()
                val fromFile = Uri.fromFile(file)
                Log.i("ImageSearchManager", "SaveUri = $fromFile")
                // The crop task receives this callback together with the activity and the original
                // bitmap.
                val callback = TaskHolder(4, imageSearchResultActivity, bitmap)
                // A null default format leaves the crop view's current compress format unchanged.
                // The quality is always set to 60.
                if (defaultFormat != null) {
                    cropView.setCompressFormat(defaultFormat)
                }
                cropView.setCompressQuality(60)
                // The save is submitted to the crop view's executor, so the compression and file
                // writing happen on that executor rather than here.
                cropView.executor.submit(androidx.appcompat.view.menu.SaveCropTask(cropView, bitmap, fromFile, callback, 3))
                val cropImageView = runnable2.arg3 as CropImageView
                // The view is redrawn only when it has flagged that it needs invalidation.
                if (cropImageView.needsInvalidate) {
                    cropImageView.invalidate()
                }
            }
            8 -> {
                (argument as ErrorCallback).onError(target as Exception)
            }
            9 -> {
                val runnable3 = target as TaskRunnable
                val cropImageView2 = runnable3.arg3 as CropImageView
                // displayDrawable is reset to originalDrawable before the new bitmap drawable is
                // applied. Branch 10 does the same, but takes the view directly as target.
                cropImageView2.displayDrawable = cropImageView2.originalDrawable
                CropImageView.applyDrawable(cropImageView2, BitmapDrawable(cropImageView2.resources, argument as Bitmap))
            }
            10 -> {
                val cropImageView3 = target as CropImageView
                cropImageView3.displayDrawable = cropImageView3.originalDrawable
                CropImageView.applyDrawable(cropImageView3, BitmapDrawable(cropImageView3.resources, argument as Bitmap))
            }
            11 -> {
                // Hands the bitmap to the hint through its static setter.
                CarouselHint.setHintDrawable(target as CarouselHint, argument as Bitmap)
            }
            12 -> {
                MethodRecorder.i(13777)
                // A null or empty list skips all updates. Only the closing o(13777) runs.
                val list3 = argument as List<Tournament>?
                if (list3 != null && !list3.isEmpty()) {
                    val cricketCardAllScoresActivity = target as CricketCardAllScoresActivity
                    // Every tournament with a non-empty slug is mapped to the activity's single
                    // seriesName, so all slugs in the list share that value.
                    for (tournament in list3) {
                        val slug = tournament.tournamentSlug
                        val seriesName = cricketCardAllScoresActivity.seriesName
                        MethodRecorder.i(13630)
                        // The cache is loaded lazily on first use. The put below relies on that
                        // load leaving sourceCache non-null.
                        if (AppUtils.sourceCache == null) {
                            AppUtils.loadTournamentSourceCache()
                        }
                        if (!TextUtils.isEmpty(slug) && !TextUtils.isEmpty(seriesName)) {
                            AppUtils.sourceCache!!.put(slug, seriesName)
                        }
                        MethodRecorder.o(13630)
                    }
                    // The activity's list is cleared and refilled in place. An adapter already
                    // bound to that list therefore only needs notifyDataSetChanged.
                    cricketCardAllScoresActivity.tournaments.clear()
                    val tournaments = cricketCardAllScoresActivity.tournaments
                    tournaments.addAll(list3)
                    MethodRecorder.i(13739)
                    val tournamentAdapter = cricketCardAllScoresActivity.tournamentAdapter
                    // The adapter is created and attached to the spinner once. Later lists reuse
                    // it.
                    if (tournamentAdapter == null) {
                        val newAdapter = TournamentSpinnerAdapter(cricketCardAllScoresActivity, cricketCardAllScoresActivity, tournaments)
                        cricketCardAllScoresActivity.tournamentAdapter = newAdapter
                        newAdapter.setDropDownViewResource(R.layout.tournament_spinner_item)
                        cricketCardAllScoresActivity.sportSpinner.setAdapter(cricketCardAllScoresActivity.tournamentAdapter)
                    } else {
                        tournamentAdapter.notifyDataSetChanged()
                    }
                    // Linear search for the first tournament whose slug equals seriesKey, with -1
                    // if there is none. Example: slugs [a, b, c] and seriesKey b give i = 1, so
                    // setSelection(1) runs.
                    var i = 0
                    while (true) {
                        if (i >= tournaments.size) {
                            i = -1
                            break
                        }
                        if (TextUtils.equals((tournaments[i] as Tournament).tournamentSlug, cricketCardAllScoresActivity.seriesKey)) {
                            break
                        }
                        i++
                    }
                    // With no match, the spinner keeps its selection and selectionFound is left as
                    // it was.
                    if (i != -1) {
                        cricketCardAllScoresActivity.sportSpinner.setSelection(i)
                        cricketCardAllScoresActivity.selectionFound = true
                    }
                    MethodRecorder.o(13739)
                    // After the list is applied, the banner task is scheduled, listLoaded is set,
                    // and the match list for seriesKey is requested.
                    cricketCardAllScoresActivity.scheduleBannerTask(true)
                    cricketCardAllScoresActivity.listLoaded = true
                    cricketCardAllScoresActivity.presenter.requestMatchList(
                        cricketCardAllScoresActivity.applicationContext,
                        cricketCardAllScoresActivity.seriesKey
                    )
                }
                MethodRecorder.o(13777)
            }
            13 -> {
                MethodRecorder.i(13735)
                val cricketCardAllScoresActivity2 = target as CricketCardAllScoresActivity
                MethodRecorder.i(13747)
                val cricketSubScreenBanner = argument as CricketSubScreenBanner?
                if (cricketSubScreenBanner != null && cricketSubScreenBanner.top_banner != null) {
                    val more_banner: List<Category>? = cricketSubScreenBanner.top_banner.more_banner
                    if (more_banner != null && more_banner.size > 0 && more_banner[0] != null) {
                        cricketCardAllScoresActivity2.banner = more_banner[0]
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug(
                                "Cricket-AllScoresActivity",
                                "mTopBannerCategory.getUrl_icon() = " + cricketCardAllScoresActivity2.banner.url_icon
                            )
                        }
                        // Loads the banner icon URL into actionButton. It passes the default item
                        // icon for both drawable arguments and a size from
                        // more_icon_list_icon_size.
                        org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.loadImageSized(
                            cricketCardAllScoresActivity2.banner.url_icon,
                            cricketCardAllScoresActivity2.actionButton,
                            R.drawable.ic_default_item_icon,
                            R.drawable.ic_default_item_icon,
                            cricketCardAllScoresActivity2.resources.getDimensionPixelSize(R.dimen.more_icon_list_icon_size)
                        )
                    }
                    MethodRecorder.o(13747)
                } else {
                    MethodRecorder.o(13747)
                }
                MethodRecorder.o(13735)
            }
            14 -> {
                MethodRecorder.i(3880)
                val wallpaperView = (argument as StickerFragment).wallpaperView
                // With no wallpaper view, nothing is changed.
                if (wallpaperView != null) {
                    wallpaperView.setImageDrawable((target as Context).getDrawable(R.drawable.sticker_icon))
                }
                MethodRecorder.o(3880)
            }
            15 -> {
                val cardName = argument as String
                // The target string is the item name and the argument string is the card name.
                Logger2.debug(
                    "Analysis",
                    RecorderUtils.newRecordedBuilder(9907, "recordClickItemCount: cardId = 2 cardName = ")
                        .append(cardName).append(" itemName = ").append(target as String)
                        .append(" | location = 0").toString()
                )
                val itemName = target as String
                // The keys repeat the logged fields: card id "2", location "0", and the card and
                // item names.
                val bundle = Bundle()
                bundle.putString("miui_type", "Cards")
                bundle.putString("miui_key", "about_screen")
                bundle.putString("miui_card_id", "2")
                bundle.putString("miui_card_name", cardName)
                bundle.putString("miui_item_name", itemName)
                bundle.putString("miui_location", "0")
                bundle.putString("uitype", "func")
                MethodRecorder.o(9907)
            }
            16 -> {
                // A long toast with the service as context.
                Toast.makeText(target as CrashMonitorService, argument as String, Toast.LENGTH_LONG).show()
            }
            17 -> {
                val message = argument as String
                Logger2.info(
                    "GadgetClearView",
                    RecorderUtils.newRecordedBuilder(11093, "clear showToast...").append(message).toString()
                )
                val gadgetClearView = target as GadgetClearView
                // A short toast, then isCleaning is reset so the view can start another clear.
                Toast.makeText(gadgetClearView.context, message, Toast.LENGTH_SHORT).show()
                gadgetClearView.isCleaning = false
                MethodRecorder.o(11093)
            }
            20 -> {
                MethodRecorder.i(11528)
                // Privacy setup runs only when no privacy prompt is needed. Provisioning is
                // refreshed first if the device is not yet provisioned, and initPrivacy runs at
                // most while privacyInitialized is false.
                if (!PrivacyConsent.isNeedShowPrivacy()) {
                    Logger2.info(
                        "PAApplication",
                        RecorderUtils.newRecordedBuilder(15293, "executePrivacyInitIfNeed: isExecuted ")
                            .append(PAApplication.privacyInitialized).toString()
                    )
                    if (!DeviceProvisionHelper.getInstance().isDeviceProvisioned()) {
                        Logger2.info("PAApplication", "executePrivacyInitIfNeed: refresh provision first.")
                        DeviceProvisionHelper.getInstance().initDeviceProvisioned(PAApplication.instance)
                    }
                    if (!PAApplication.privacyInitialized) {
                        PAApplication.initPrivacy()
                    }
                    MethodRecorder.o(15293)
                }
                // Runs whether or not privacy setup ran. The intent is retargeted to
                // ItemClickHandler and dispatched with the application instance.
                val intent = argument as Intent
                intent.setClass(target as Context, ItemClickHandler::class.java)
                ItemClickHandler.dispatchItemClick(PAApplication.instance, intent)
                MethodRecorder.o(11528)
            }
            21 -> {
                val result = argument as ImageContainer
                (target as ImageListener).onResponse(result, false)
            }
            25 -> {
                MethodRecorder.i(11761)
                // The observer holds this runner. observeForever ties it to no lifecycle, so it
                // stays registered until removed, and LiveData requires this call on the main
                // thread.
                val liveDataObserver = LiveDataObserver(this, 3)
                (argument as LiveData<Any?>).observeForever(liveDataObserver)
                MethodRecorder.o(11761)
            }
            26 -> {
                // Both objects are held weakly, so either may already be cleared. A cleared helper
                // means nothing happens.
                val helper = (argument as WeakReference<*>).get() as miuix.appcompat.app.floatingactivity.helper.a_2?
                val appCompatActivity = (target as WeakReference<*>).get() as AppCompatActivity?
                if (helper != null) {
                    // When r0() is false, the activity is finished if it is still alive. Otherwise
                    // the follow-up calls run only while G is false.
                    if (!helper.r0()) {
                        if (appCompatActivity != null) {
                            appCompatActivity.finish()
                        }
                    } else if (!helper.G) {
                        helper.s0()
                        val callback = helper.x
                        // The callback in x is optional and is skipped when null.
                        if (callback != null) {
                            callback.e()
                        }
                        helper.p0(3, true)
                    }
                }
            }
            27 -> {
                val spinner = target as Spinner
                // setSelection runs only when l lies in the range 0 to the adapter count minus
                // one. Example: count 3 accepts 0, 1 and 2.
                if (spinner.l >= 0 && spinner.adapter != null && spinner.l < spinner.adapter.count) {
                    spinner.setSelection(spinner.l)
                }
                // An already installed listener is kept. The argument is used only when none is
                // set.
                if (spinner.onItemSelectedListener == null) {
                    spinner.onItemSelectedListener = argument as AdapterView.OnItemSelectedListener?
                }
            }
        }
    }
}
