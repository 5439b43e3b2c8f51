package app.toggle

import android.content.Context
import android.util.Size
import android.widget.Toast
import androidx.camera.core.impl.a1_2
import androidx.camera.core.impl.j_2
import androidx.camera.core.impl.z0_2
import androidx.camera.video.internal.compat.quirk.StretchedVideoResolutionQuirk
import androidx.camera.view.p_2
import androidx.viewpager.widget.ViewPager
import app.pager.DotsPager
import app.pager.PageChangeListenerBridge
import app.resource.EntryList
import ra.ListenerRegistry
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles.ToggleStateManager
import com.mi.globalminusscreen.devmode.FirebaseConfigListFragment
import com.mi.globalminusscreen.service.top.shortcuts.MultiRoleWrapper
import com.miui.ixnefen.block.core.MethodRecorder
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator
import java.util.Objects
import miuix.appcompat.app.h0_2

/**
 * The three untyped fields hold different objects per constructor; each method casts them to what
 * its constructor stored, so calling a method meant for another constructor throws
 * ClassCastException.
 */
class PageController : DotsPager, z0_2 {
    var primary: Any? = null
    val secondary: Any?
    val extra: Any?

    constructor(primary: Any?, secondary: Any?, extra: Any?) {
        this.primary = primary
        this.secondary = secondary
        this.extra = extra
    }

    /**
     * Kind 1 sets up an empty cache and a p_2; any other kind uses the toggle state manager,
     * wrapper and listener registry.
     */
    constructor(context: Context, kind: Int) {
        when (kind) {
            1 -> {
                primary = Any()
                extra = HashMap<Any, Any>()
                secondary = p_2(this, context)
            }

            else -> {
                primary = ToggleStateManager.getInstance(context)
                secondary = MultiRoleWrapper(context)
                extra = ListenerRegistry.getInstance(context)
            }
        }
    }


    companion object {
        @JvmField
        var instance: PageController? = null

        /**
         * Synchronized so concurrent first calls create a single instance; it always uses kind 0
         * and keeps the first caller's context.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PageController {
            if (instance == null) {
                instance = PageController(context, 0)
            }
            return instance!!
        }
    }

    constructor(flag: Boolean, value: Double) : this(flag, value, false)
    constructor(flag: Boolean, value: Double, secondFlag: Boolean) {
        this.primary = flag
        this.secondary = value
        // extra is true only when both flags are true.
        this.extra = flag && secondFlag
    }

    /**
     * extra starts as the empty per-quality cache that resolveConfig fills.
     */
    constructor(provider: z0_2?, quirks: EntryList) {
        extra = HashMap<Any, Any>()
        primary = provider
        secondary = quirks
    }

    /**
     * primary stays null until registerListener stores a bridge.
     */
    constructor(indicator: BaseDotsIndicator, viewPager: ViewPager) {
        secondary = indicator
        extra = viewPager
    }

    override fun getCurrentPage(): Int {
        return (extra as ViewPager).getCurrentItem()
    }

    override fun setCurrentPage(item: Int) {
        (extra as ViewPager).setCurrentItem(item, true)
    }

    /**
     * Requires the pager to have an adapter, unlike getCount, which returns 0 without one.
     */
    override fun hasAdapter(): Boolean {
        val adapter = (extra as ViewPager).getAdapter()
        return adapter!!.getCount() > 0
    }

    /**
     * Does nothing when no listener was registered.
     */
    override fun unregisterListener() {
        val listener = primary as PageChangeListenerBridge?
        if (listener != null) {
            (extra as ViewPager).removeOnPageChangeListener(listener)
        }
    }

    override fun registerListener(onPageChangeListenerHelper: com.fasterxml.jackson.core.h_2) {
        // Stored so unregisterListener can remove this bridge later.
        val listener = PageChangeListenerBridge(onPageChangeListenerHelper)
        primary = listener
        (extra as ViewPager).addOnPageChangeListener(listener)
    }

    override fun getCount(): Int {
        val adapter = (extra as ViewPager).getAdapter()
        return if (adapter != null) {
            adapter.getCount()
        } else 0
    }

    /**
     * Results are cached per quality, null included, so each quality is resolved at most once.
     */
    fun resolveConfig(quality: Int): a1_2? {
        val map = extra as HashMap<Int, a1_2?>
        if (map.containsKey(quality)) {
            return map[quality]
        }

        var result: a1_2? = null
        val primaryAndroid11 = primary as z0_2

        if (primaryAndroid11.e(quality)) {
            val profiles = Objects.requireNonNull(primaryAndroid11.l(quality))
            val secondaryAndroid11 = secondary as EntryList
            val quirks =
                secondaryAndroid11.findAllMatching(StretchedVideoResolutionQuirk::class.java)

            // The first present quirk decides the stretched size for this quality
            var size: Size? = null
            // Only qualities 4, 5 and 6 get a replacement size; others keep the original profiles
            // even when the quirk is present.
            for (stretchedVideoResolutionQuirk in quirks) {
                if (stretchedVideoResolutionQuirk == null) {
                    continue
                }
                size = when (quality) {
                    4 -> Size(640, 480)
                    5 -> Size(960, 720)
                    6 -> Size(1440, 1080)
                    else -> null
                }
                break
            }
            if (size == null) {
                result = profiles
            } else {
                // Each profile is copied with only width and height replaced, for example quality
                // 5 becomes 960x720.
                val arrayList = ArrayList<j_2>()
                for (videoProfile in profiles.b() as List<j_2>) {
                    arrayList.add(
                        j_2(
                            videoProfile.a,
                            videoProfile.b_4,
                            videoProfile.c,
                            videoProfile.d,
                            size.getWidth(),
                            size.getHeight(),
                            videoProfile.g,
                            videoProfile.h,
                            videoProfile.i,
                            videoProfile.j
                        )
                    )
                }
                // With no profiles to copy, the result stays null instead of the unchanged
                // profiles.
                if (!arrayList.isEmpty()) {
                    result = androidx.camera.core.impl.i.e(
                        profiles.d(),
                        arrayList,
                        profiles.a(),
                        profiles.c()
                    )
                }
            }
        }
        // A null result is stored too, so containsKey skips repeat lookups.
        map[quality] = result
        return result
    }

    override fun l(quality: Int): a1_2? {
        return resolveConfig(quality)
    }

    /**
     * True only when the wrapped provider supports the quality and resolution yields a config.
     */
    override fun e(quality: Int): Boolean {
        return (primary as z0_2).e(quality) && resolveConfig(quality) != null
    }

    /**
     * True only for a pager whose adapter has zero pages; a missing pager or adapter gives false.
     */
    override fun isEmpty(): Boolean {
        val viewPager = extra as ViewPager?
        return viewPager != null && viewPager.getAdapter() != null &&
                viewPager.getAdapter()!!.getCount() == 0
    }

    /**
     * The argument must be a Boolean. On success the config list is reloaded and the search box
     * cleared; the dialog in extra is dismissed either way.
     */
    fun showResult(o: Any) {
        val success = o as Boolean
        var message: String
        // The i and o calls bracket the method with the same id.
        MethodRecorder.i(5435)
        var context = secondary as Context
        if (success) {
            message = "Success"
            val firebaseConfigListFragment = primary as FirebaseConfigListFragment
            val configItems = FirebaseConfigListFragment.loadRemoteConfigs()
            firebaseConfigListFragment.configItems = configItems
            val configAdapter = firebaseConfigListFragment.adapter
            configAdapter?.setNewData(configItems)
            val editText = firebaseConfigListFragment.searchEdit
            editText?.setText("")
        } else {
            message = "Fail"
        }
        Toast.makeText(
            context.applicationContext,
            message,
            Toast.LENGTH_SHORT
        ).show()
        (extra as h0_2?)!!.dismiss()
        MethodRecorder.o(5435)
    }

    /**
     * Returns a new list in input order.
     */
    fun matchAll(list: ArrayList<ToggleItem>): ArrayList<ToggleItem> {
        val arrayList = ArrayList<ToggleItem>()
        for (toggleItem in list) {
            arrayList.add(matchToggle(toggleItem))
        }
        return arrayList
    }

    fun matchToggle(toggleItem: ToggleItem): ToggleItem {
        val toggleType = toggleItem.toggleType
        val registry = extra as ListenerRegistry
        // A type missing from the registry counts as disabled.
        val state = registry.toggleStates[toggleType] as Boolean?
        val enabled = state ?: false
        return (primary as ToggleStateManager).updateToggleItem(
                toggleItem,
                enabled
            )
    }
}
