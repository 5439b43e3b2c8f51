package p.haeg.adapters

import android.content.Context

/**
 * A text of the integration dashboard, given either as a string resource or as plain text; a
 * missing text shows as "".
 */
sealed class DisplayValue {

    abstract fun resolve(context: Context): String

    fun toJson(context: Context): String = resolve(context)

    /** Whether there is a text to show: a plain text that is null or empty has none. */
    open fun isVisible(): Boolean = true

    class StringResValue(val resId: Int) : DisplayValue() {
        override fun resolve(context: Context): String = context.getString(resId)
    }

    class TextValue(val value: String?) : DisplayValue() {
        override fun resolve(context: Context): String = value.orEmpty()

        override fun isVisible(): Boolean = !value.isNullOrEmpty()
    }
}
