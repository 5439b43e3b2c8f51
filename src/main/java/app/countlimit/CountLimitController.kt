/*
 * Registers itself as AbstractTrackingDecoder.sAppConfig on construction.
 */
package app.countlimit

import app.tracking.util.AbstractTrackingDecoder
import widget.WidgetController

class CountLimitController(val controller: WidgetController) {
    init {
        AbstractTrackingDecoder.sAppConfig = this
    }
}
