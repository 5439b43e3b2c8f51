/*
 * Keeps three untyped slots that each operation casts to the type it needs, so which methods work
 * depends on the constructor used. The context constructor and the synchronized singleton fill
 * them with a toggle state manager, a wrapper and a listener registry, which matchToggle uses to
 * set each item's enabled state. showResult reads the slots as a config list fragment, a Context
 * and an h0_2.
 */
package app.toggle

import android.content.Context
import android.widget.Toast
import ra.ListenerRegistry
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles.ToggleStateManager
import com.mi.globalminusscreen.devmode.FirebaseConfigListFragment
import com.mi.globalminusscreen.service.top.shortcuts.MultiRoleWrapper
import com.miui.ixnefen.block.core.MethodRecorder
import miuix.appcompat.app.h0_2

class PageController {
    var primary: Any? = null
    val secondary: Any?
    val extra: Any?

    constructor(primary: Any?, secondary: Any?, extra: Any?) {
        this.primary = primary
        this.secondary = secondary
        this.extra = extra
    }

    /**
     * Every kind uses the toggle state manager, wrapper and listener registry.
     */
    constructor(context: Context, kind: Int) {
        primary = ToggleStateManager.getInstance(context)
        secondary = MultiRoleWrapper(context)
        extra = ListenerRegistry.getInstance(context)
    }


    companion object {
        @JvmField
        var instance: PageController? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PageController {
            // The check and the creation run under the companion's lock, so concurrent first calls
            // build one instance, and later calls ignore the context they pass.
            if (instance == null) {
                instance = PageController(context, 0)
            }
            return instance!!
        }
    }

    /**
     * Delegates with secondFlag false, so extra always ends up false.
     */
    constructor(flag: Boolean, value: Double) : this(flag, value, false)
    constructor(flag: Boolean, value: Double, secondFlag: Boolean) {
        this.primary = flag
        this.secondary = value
        // extra is true only when both flags are; for example (true, 2.0, false) stores true, 2.0
        // and false.
        this.extra = flag && secondFlag
    }

    fun showResult(o: Any) {
        // The argument must be a Boolean. On success the fragment's items are reloaded and its
        // search text is cleared; in both cases a short toast is shown and extra is dismissed.
        val success = o as Boolean
        var message: String
        MethodRecorder.i(5435)
        var context = secondary as Context
        if (success) {
            message = "Success"
            val firebaseConfigListFragment = primary as FirebaseConfigListFragment
            val configItems = FirebaseConfigListFragment.loadRemoteConfigs()
            firebaseConfigListFragment.configItems = configItems
            val configAdapter = firebaseConfigListFragment.adapter
            configAdapter?.setNewData(configItems as List<Any?>?)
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
        // A type missing from the registry, or mapped to null, counts as disabled.
        val state = registry.toggleStates[toggleType] as Boolean?
        val enabled = state ?: false
        return (primary as ToggleStateManager).updateToggleItem(
                toggleItem,
                enabled
            )
    }
}
