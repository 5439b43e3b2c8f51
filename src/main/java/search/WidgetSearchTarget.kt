package search

/**
 * A widget that a deep link asks the picker home to show: matched by its unique code first, then
 * by its name.
 */
class WidgetSearchTarget {
    var implUniqueCode: String? = null
    var widgetName: String? = null

    /** True when neither a code nor a name is set, so there is nothing to match. */
    fun isEmpty(): Boolean = implUniqueCode.isNullOrEmpty() && widgetName.isNullOrEmpty()
}
