package provider

import widget.WidgetController

/**
 * The page's widget provide delegate, made with the page's widget controller. The page stores it
 * and reads nothing from it.
 */
class WidgetProvideDelegate(val controller: WidgetController)
