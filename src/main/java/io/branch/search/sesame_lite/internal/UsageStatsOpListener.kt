package io.branch.search.sesame_lite.internal

import android.app.AppOpsManager
import androidx.annotation.RestrictTo
import app.search11.SesameFrontEnd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@RestrictTo
internal class UsageStatsOpListener(
    private val scope: CoroutineScope,
    private val sesameLite: SesameFrontEnd
) : AppOpsManager.OnOpChangedListener {
    /**
     * Returns at once; the usage update runs later inside scope.
     */
    override fun onOpChanged(op: String, packageName: String) {
        scope.launch {
            with(sesameLite) {
                opChangedUsage(op, packageName)
            }
        }
    }
}
