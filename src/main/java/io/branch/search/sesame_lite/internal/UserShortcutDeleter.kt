/*
 * Removes every stored shortcut of one user, whatever its type. invoke runs deleteUserShortcuts
 * through CommonUtils.runWithRetry on the box store, and deleteUserShortcuts selects matching ids
 * by userSerial and removes them.
 */
package io.branch.search.sesame_lite.internal

import app.core.CommonUtils
import kotlinx.coroutines.CoroutineScope
import app.search11.ShortcutImporter

internal class UserShortcutDeleter(private val u: ShortcutImporter, private val userSerial: Long) {

    operator fun invoke(scope: CoroutineScope) {
        CommonUtils.runWithRetry(u.databaseLazy.value.boxStore) {
            deleteUserShortcuts(u, userSerial)
        }
    }

    companion object {

        fun deleteUserShortcuts(q: ShortcutImporter, userSerial: Long) {
            val shortcutBox = q.databaseLazy.value.shortcutBox

            // Get shortcuts to be deleted:
            val deletedShortcutIds: List<Long> = q.databaseLazy.value.shortcutBox.query()
                .run {
                    equal(ShortcutEntity_.userSerial, userSerial)
                    build()
                }.findIds().asList()

            shortcutBox.removeByIds(deletedShortcutIds)
        }
    }
}
