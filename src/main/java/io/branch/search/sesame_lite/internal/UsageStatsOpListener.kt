/*
 * AppOpsManager callback that, on every op change, launches opChangedPermission in the front end's
 * scope so the callback returns without waiting.
 */
package io.branch.search.sesame_lite.internal

import android.app.AppOpsManager
import androidx.annotation.RestrictTo
import app.search11.SesameFrontEnd
import kotlinx.coroutines.launch

@RestrictTo
class UsageStatsOpListener(
    private val sesameLite: SesameFrontEnd
) : AppOpsManager.OnOpChangedListener {
    override fun onOpChanged(op: String, packageName: String) {
        sesameLite.scope.launch {
            opChangedPermission(sesameLite, op, packageName)
        }
    }
}
