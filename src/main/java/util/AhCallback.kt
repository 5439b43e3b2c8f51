package util

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

/**
 * The layout inflater of AsyncLayoutInflaterEnhanced: a plain inflater for its context that also
 * finds the framework's widget, webkit and app views by their short tag names.
 */
class AhCallback(context: Context) : LayoutInflater(context) {
    override fun cloneInContext(newContext: Context): LayoutInflater = AhCallback(newContext)

    override fun onCreateView(name: String, attrs: AttributeSet): View? {
        for (prefix in CLASS_PREFIXES) {
            try {
                val view = createView(name, prefix, attrs)
                if (view != null) {
                    return view
                }
            } catch (e: ClassNotFoundException) {
                // try the next prefix
            }
        }
        return super.onCreateView(name, attrs)
    }

    private companion object {
        val CLASS_PREFIXES = arrayOf("android.widget.", "android.webkit.", "android.app.")
    }
}
