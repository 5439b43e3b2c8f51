package report

import widget.WidgetContainer

/**
 * The widget list's report after the operation cards add a 2x2 widget (androidx.camera.camera2.internal.g0_2).
 * Nothing in the tree receives it, so it records nothing; nothing sets a state either.
 */
object WidgetReporter {
    @JvmField
    var state: Any? = null

    @JvmStatic
    fun report(container: WidgetContainer?) {
    }
}
