package p.haeg.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * Finds the first view, depth first, whose class name starts with one of the given names: a full
 * class name or a package key from the player config.
 */
object ViewFinder {

    @JvmStatic
    fun findView(activity: Activity?, classNames: Array<String>?): View? =
        findViewInGroup(activity?.window?.decorView as? ViewGroup, classNames)

    @JvmStatic
    fun findViewInGroup(group: ViewGroup?, classNames: Array<String>?): View? {
        if (group == null || classNames.isNullOrEmpty()) return null
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (classNames.any { child.javaClass.name.startsWith(it) }) return child
            if (child is ViewGroup) findViewInGroup(child, classNames)?.let { return it }
        }
        return null
    }
}
