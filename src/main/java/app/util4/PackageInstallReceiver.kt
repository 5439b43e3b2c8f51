/*
 * Forwards package broadcasts to an EventDispatcher, with type choosing one of two handling paths.
 * Type 0 dispatches with the final flag false and, for package added, replaced or removed actions,
 * also updates utilities and app widgets for that package. Any other type dispatches with the flag
 * true and does nothing more. Both paths wrap the work in event, method and lifecycle trace calls,
 * and skip intents that carry no data Uri.
 */
package app.util4

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.mi.globalminusscreen.service.utilities.UtilitiesUtil
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

/*
 * 监听与包安装卸载有关的广播
 */
class PackageInstallReceiver(val dispatcher: EventDispatcher, val type: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // type is fixed at construction, so a receiver instance takes the same branch for every
        // broadcast it receives.
        when (type) {
            0 -> {
                EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/utils/PackageInstallReceiver\$2", "onReceive")
                MethodRecorder.i(15860)
                LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/utils/PackageInstallReceiver\$2", "onReceive")

                // Intents without a data Uri are ignored, but the trace begin and end calls still
                // run as a pair.
                if (intent != null && intent.data != null) {
                    val action = intent.action
                    // Package broadcasts carry a data Uri of the form package:<name>, so the
                    // scheme-specific part is the package name.
                    val schemeSpecificPart = intent.data!!.schemeSpecificPart

                    Logger2.info("PackageInstallReceiver", "action = ${intent.action} packageName = $schemeSpecificPart")
                    EventDispatcher.notifyPackageChanged(dispatcher, action, schemeSpecificPart, intent.extras, false)

                    // Other actions, such as package changed, only reach the dispatcher. Comparing
                    // with the constant on the left means a null action simply fails each test.
                    if (Intent.ACTION_PACKAGE_ADDED == action || Intent.ACTION_PACKAGE_REPLACED == action || Intent.ACTION_PACKAGE_REMOVED == action) {
                        UtilitiesUtil.utilitiesUpdateAfterAppChanged(action, schemeSpecificPart)
                        AppWidgetDelegate.onPackageChanged(schemeSpecificPart)
                    }
                }

                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/utils/PackageInstallReceiver\$2", "onReceive")
                MethodRecorder.o(15860)
            }
            else -> {
                EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/utils/PackageInstallReceiver\$3", "onReceive")
                MethodRecorder.i(15393)
                LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/utils/PackageInstallReceiver\$3", "onReceive")

                if (intent != null && intent.data != null) {
                    val action = intent.action
                    val schemeSpecificPart = intent.data!!.schemeSpecificPart

                    Logger2.info("PackageInstallReceiver", "action = ${intent.action}  xspace packageName = $schemeSpecificPart")
                    // Passes true as the final argument. Apart from that and the log text, this
                    // path skips the utilities and widget updates done for type 0.
                    EventDispatcher.notifyPackageChanged(dispatcher, action, schemeSpecificPart, intent.extras, true)
                }

                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/utils/PackageInstallReceiver\$3", "onReceive")
                MethodRecorder.o(15393)
            }
        }
    }
}
