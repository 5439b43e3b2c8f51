/*
 * Runs one of many unrelated actions on a stored payload, chosen by an integer kind, and returns
 * the result as a zero-argument function. The kind is fixed when the object is built, and invoke
 * casts the payload to the type that kind expects, so a wrong pair fails with a ClassCastException
 * only at call time. Branches return a created object, an iterator, a system service, Unit or
 * null, and any kind not listed falls to the last branch.
 */
package androidx.room.coroutines

import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.net.wifi.WifiManager

import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.ViewModelProvider

import com.mi.selletec.ui.globalsearch.SearchContainerView
import com.mi.selletec.ui.globalsearch.zeroPage.SearchZeroPageListAdapter
import com.mi.selletec.ui.globalsearch.zeroPage.TapGestureListener
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.service.screentime.base.BaseVMActivity
import com.mi.globalminusscreen.service.screentime.base.BaseVMFragment
import com.mi.globalminusscreen.service.screentime.base.ScreenTimeBaseViewModel
import com.mi.globalminusscreen.service.track.lcp.LCPToDispatchUtil
import com.mi.globalminusscreen.service.track.lcp.WidgetClickTracker
import com.mi.globalminusscreen.utiltools.util.ProcessResolver
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.MethodRecorder

import app.util4.Logger2
import app.tethering.DndToggle
import app.tethering.RadioToggle
import app.tethering.SilentModeController
import app.tethering.TetheringController

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import kotlinx.coroutines.Job

class MultiFunction0(val payload: Any?, val kind: Int) : () -> Any? {

    /**
     * A bare list selects kind 21, so invoking returns an iterator over that list.
     */
    constructor(list: List<*>) : this(list, 21)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {

        6 -> {
            val adapter = payload as SearchZeroPageListAdapter
            GestureDetectorCompat(adapter.context, TapGestureListener(adapter, 0))
        }

        7 -> {
            (payload as PickerActivity<*>).startThemeAppCta()
            null
        }

        9 -> {
            val activity = payload as com.mi.globalminusscreen.service.screentime.base.BaseVMActivity<*>
            // Reads the first type argument of the activity's direct generic superclass; an
            // activity declared as extending BaseVMActivity<FooVM> yields FooVM.
            val superclass = activity.javaClass.genericSuperclass
            val viewModelClass = if (superclass is ParameterizedType) {
                val typeArgs = superclass.actualTypeArguments
                if (typeArgs.isNotEmpty()) {
                    val arg = typeArgs[0]
                    // A type argument that is not a plain Class, such as a parameterized type or a
                    // type variable, falls back to ScreenTimeBaseViewModel, as do a
                    // non-parameterized superclass and an empty argument list.
                    if (arg is Class<*>) arg else
                        com.mi.globalminusscreen.service.screentime.base.ScreenTimeBaseViewModel::class.java
                } else {
                    com.mi.globalminusscreen.service.screentime.base.ScreenTimeBaseViewModel::class.java
                }
            } else {
                com.mi.globalminusscreen.service.screentime.base.ScreenTimeBaseViewModel::class.java
            }
            // The provider is scoped to the activity, so repeated calls return the same instance
            // while its store lives.
            ViewModelProvider(activity).get(viewModelClass as Class<ScreenTimeBaseViewModel>)
        }

        10 -> {
            val fragment = payload as BaseVMFragment<*>
            // With lazy loading, the ViewModel comes from the host activity's scope and is shared
            // with it; otherwise it belongs to the fragment alone.
            if (fragment.isLazyLoadEnabled()) {
                ViewModelProvider(fragment.requireActivity()).get(fragment.getVmClass() as Class<ScreenTimeBaseViewModel>)
            } else {
                ViewModelProvider(fragment).get(fragment.getVmClass() as Class<ScreenTimeBaseViewModel>)
            }
        }

        11 -> {
            WidgetClickTracker.trackNoResponse((payload as ItemInfo).implUniqueCode, false)
            null
        }

        12 -> {
            // Each i call is closed by an o call with the same argument in reverse order, so the
            // pairs stay nested; an early return would leave one open.
            MethodRecorder.i(1993)
            val resolver = payload as ProcessResolver
            val packageName = (resolver.context as PAApplication).packageName
            MethodRecorder.i(1990)
            // The process name is resolved only on first use, while it is still empty.
            if (resolver.processName.length == 0) {
                resolver.resolveProcessName(resolver.context as PAApplication)
            }
            val processName = resolver.processName
            MethodRecorder.o(1990)
            MethodRecorder.i(1991)
            // Trailing empty pieces are dropped. "pkg" gives [pkg] and is main when it equals the
            // package name, "pkg:" gives [pkg] and is also main, "pkg:remote" gives two parts and
            // is other, and "" gives an empty array and counts as main.
            val parts = Regex(":").split(processName, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            val processType = if (parts.isEmpty() || parts.size == 1 && parts[0] == packageName) {
                ProcessResolver.ProcessType.MainProcess
            } else {
                ProcessResolver.ProcessType.OtherProcess
            }
            MethodRecorder.o(1991)
            MethodRecorder.o(1993)
            processType
        }

        13 -> {
            MethodRecorder.i(6268)
            // Same tracker call as kind 11, but with the flag set to true.
            WidgetClickTracker.trackNoResponse((payload as WidgetInfoEntity).implUniqueCode, true)
            MethodRecorder.o(6268)
            Unit
        }

        15 -> {
            MethodRecorder.i(4375)
            val localId = payload as String
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("LCPToDispatchUtil", "cancel: " + localId)
            }
            val jobMap = LCPToDispatchUtil.scheduledJobs
            // An unknown id gives a null job, so the cancel is skipped and the remove does
            // nothing.
            val job = jobMap.get(localId) as Job?
            job?.cancel(null)
            jobMap.remove(localId)
            MethodRecorder.o(4375)
            null
        }

        16 -> {
            (payload as com.mi.selletec.ui.globalsearch.SearchContainerView).showPermissionDialog()
            Unit
        }

        20 -> (payload as Array<Any?>).iterator()

        21 -> (payload as List<Any?>).iterator()

        22 -> payload as Type

        // Kinds 26 to 28 and the last branch each fetch a platform service or executor through the
        // payload's own context.
        26 -> (payload as DndToggle).context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        27 -> (payload as TetheringController).context.mainExecutor

        28 -> (payload as SilentModeController).context
            .getSystemService(Context.AUDIO_SERVICE) as AudioManager

        else -> (payload as RadioToggle).context
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
    }
}
