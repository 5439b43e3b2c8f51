/*
 * Initializes the search SDK once per process and exposes the outcome through the shared fields.
 * startSdk reactivates each component of an already initialized SharedState or delegates to
 * initSdk, then refreshes queryMode from the remote switch. initSdk returns early for a locked
 * user after registering for the unlock broadcast. Otherwise it assembles a FinderConfiguration
 * whose components depend on a local query setting, the remote switch value and privacy consent,
 * then hands it to SharedState. The other helpers bind result entities to views, setting icons and
 * attaching click and impression tracking.
 */
package app.finder3

import app.util4.Logger2
import app.tracking.SimpleEventTracer
import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.UserUnlockedReceiver
import androidx.work.impl.model.f_2
import app.ads.columbus.ColumbusComponent
import app.ads.columbus.ColumbusNativeEntity
import app.delegate.FinderAppDelegate
import app.icon2.AdEventAdapter
import app.search.LocalSearchManager
import app.search.branch.BranchSearchComponent
import selletec.core.TypedWrapper
import selletec.core.SelleTec
import selletec.core.FinderConfiguration
import selletec.core.SharedState
import columbus.ColumbusMediation
import columbus.NativeAdEntity
import com.mi.ai.search.business.answers.AnswersClickListener
import com.mi.selletec.appstore.AppStoreSearchImpl
import com.mi.selletec.common.bean.AppEntity
import com.mi.selletec.common.bean.FinderEntity
import com.tiktok.appevents.SingleSlotBase
import finder.config.FinderRemoteConfig
import finder.config.SearchConfig
import io.sentry.android.core.MergedCallbacks
import app.diagnostics.PerfHelper
import wrapper.AppWrapper

object FinderSdkManager {

    /**
     * Stays -1 until set. initSdk assigns 1 or 2 only on the matching path, and startSdk
     * overwrites it with the raw remote switch value on every call.
     */
    @JvmField
    var queryMode: Long = -1

    /**
     * Becomes true only at the end of a successful initSdk; once set, startSdk takes the
     * reactivation path and initSdk only logs and returns.
     */
    @Volatile
    @JvmField
    var initialized = false

    /**
     * -1 before any attempt, 1 when init waits for a locked user, 2 when the in-app query setting
     * is off; since init continues after 2, a completed run ends at 0.
     */
    @JvmField
    var initStatus = -1

    @Volatile
    @JvmField
    var released = false

    /** True while MaintenanceTask kind 19 clears the SDK's caches. */
    @Volatile
    @JvmField
    var isClearing = false

    init {
        HashMap<Any, Any>()
    }

    @JvmStatic
    fun startSdk(context: Context) {
        if (initialized) {
            val state = SharedState.state
            SelleTec.checkInitialized()
            val components = state.components
            if (components != null) {
                for (component in components) {
                    component.activate()
                }
            }
        } else {
            initSdk(context)
        }
        // Runs on both paths, so queryMode ends as the remote value even when initSdk returned
        // early; a switch of 2 with branch_privacy_record false still leaves queryMode at 2.
        queryMode = FinderRemoteConfig.getRemoteFinderSwitch()
    }

    @JvmStatic
    fun initSdk(context: Context) {
        if (initialized) {
            Logger2.i("FinderSdkManager", "FinderSDK init returned for already initialized")
            return
        }
        // initialized stays false in this branch, so setup completes only when initSdk is called
        // again after unlock.
        if (!app.common3.CommonUtils.isUserUnlocked2()) {
            initStatus = 1
            // Wait for the user to unlock the device before initializing
            val appWrapper = AppWrapper.getInstance()
            appWrapper.unlockCallback = MergedCallbacks(19)
            try {
                val filter = IntentFilter()
                filter.addAction("android.intent.action.USER_UNLOCKED")
                val receiver = appWrapper.unlockReceiver as UserUnlockedReceiver
                val application = appWrapper.application as Application
                // Apps targeting Android 14 or later must state whether a runtime-registered
                // receiver is exported. A registration failure is only logged, and the method
                // still returns.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    application.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
                } else {
                    application.registerReceiver(receiver, filter)
                }
            } catch (e: Exception) {
                Logger2.e("UserUnlockReceiver", "register UserUnlockReceiver exception: " + e.message)
            }
            val event = SimpleEventTracer("finder_issue_track")
            event.y("issue", "init_locked")
            app.tracking.TrackingEvent.w(event, 3)
            Logger2.i("FinderSdkManager", "FinderSDK init returned for user is not unlocked")
            return
        }
        var columbusImpl = false
        // Defaults to true when the setting is absent; when false, init continues but neither
        // query-mode branch below adds a component.
        val queryEnabled = AdEventAdapter.getInstance().getBooleanConfig("setting_finder_query", true, true)
        if (!queryEnabled) {
            initStatus = 2
            Logger2.i("FinderSdkManager", "In-app query mode of SelleTec is disabled")
        }
        val config = FinderConfiguration()
        config.searchConfig = PerfHelper(14)
        val remoteSwitch = FinderRemoteConfig.getRemoteFinderSwitch()
        // columbusImpl records that switch 1 added a ColumbusComponent, so the consent block below
        // does not add a second one.
        if (queryEnabled && remoteSwitch == 1L) {
            queryMode = 1L
            if (FinderAppDelegate.auth != null) {
                config.addComponent(ColumbusComponent(), FinderAppDelegate.auth)
                columbusImpl = true
            }
        } else if (queryEnabled && remoteSwitch == 2L && AdEventAdapter.getInstance().getBooleanConfig("branch_privacy_record", false, true)) {
            queryMode = 2L
            FinderAppDelegate.tempAuth?.let {
                config.addComponent(BranchSearchComponent(), it)
            }
        }
        if ((SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean("need_show_guide_page", true)) {
            SearchConfig.getPrefs().putBoolean("pf_is_first_open", true)
        }
        val trackingEnabled = SearchConfig.isPrivacyAgreed()
        // Example: switch 1 with auth present and consent given yields one ColumbusComponent plus
        // ColumbusMediation; without consent, only the ColumbusComponent is added.
        if (FinderAppDelegate.auth != null && trackingEnabled) {
            config.addComponent(ColumbusMediation(), FinderAppDelegate.auth)
            if (!columbusImpl) {
                config.addComponent(ColumbusComponent(), FinderAppDelegate.auth)
            }
        }
        config.appStoreSource = AppStoreSearchImpl()
        config.requestOptions = LocalSearchManager(context, f_2())
        config.enabled = true
        // A missing class or method, any exception, or a non-Boolean result all give false.
        val personalizedAdEnabled = try {
            val invoke = Class.forName("android.provider.MiuiSettings\$Ad")
                .getDeclaredMethod("isPersonalizedAdEnabled", ContentResolver::class.java)
                .invoke(null, context.contentResolver)
            if (invoke is Boolean) invoke else false
        } catch (e: Exception) {
            Logger2.e("PrivacyManager", "isPersonalizedAdEnabled exception: ", e)
            false
        }
        SingleSlotBase.personalizedOn = personalizedAdEnabled && SearchConfig.getBooleanPref("about_personalized_service", true)
        SingleSlotBase.gaidReadAllowed = trackingEnabled
        SharedState.state.initialize(context, FinderConfiguration(config))
        // Set only after initialize returns, so an exception there leaves initialized false and
        // initStatus unchanged.
        initialized = true
        initStatus = 0
        Logger2.d("FinderSdkManager", "FinderSDK init succeed")
    }

    @JvmStatic
    fun isPrivacyAccepted(): Boolean {
        if (FinderRemoteConfig.getRemoteFinderSwitch() == 2L) {
            return AdEventAdapter.getInstance().getBooleanConfig("branch_privacy_record", false, true)
        }
        return true
    }

    @JvmStatic
    fun loadEntityImage(icon: ImageView, entity: FinderEntity) {
        Logger2.d("FinderSdkManager", "loadImage():[packageName]${entity.packageName}[title]${entity.title}" +
                "[type]${entity.type}[isAd]${entity is NativeAdEntity}")
        // An AppEntity with a cached drawable skips loadIcon. Any other entity, or an AppEntity
        // without a drawable, goes through FinderEntityIconHolder.
        if (entity is AppEntity) {
            val iconDrawable: Drawable? = entity.mIconDrawable
            if (iconDrawable != null) {
                icon.setImageDrawable(iconDrawable)
                return
            }
        }
        entity.loadIcon(FinderEntityIconHolder(icon, entity))
    }

    @JvmStatic
    fun trackEntityView(position: Int, view: View?, entity: FinderEntity?) {
        // Does nothing when view or entity is null. Non-ad entities get a click listener and
        // impressions with a null second argument; ColumbusNativeEntity and NativeAdEntity get no
        // listener here and pass a TypedWrapper instead.
        if (entity != null && view != null) {
            if (entity !is ColumbusNativeEntity && entity !is NativeAdEntity) {
                view.setOnClickListener(AnswersClickListener(position, view, entity))
                entity.trackImpressions(view, null)
                return
            }
            entity.trackImpressions(view, TypedWrapper(position, view, entity))
        }
    }
}
