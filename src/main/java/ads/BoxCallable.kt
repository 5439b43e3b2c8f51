package ads

import io.branch.search.sesame_lite.internal.ShortcutEntity
import io.branch.search.sesame_lite.internal.ShortcutEntity_
import io.objectbox.Box
import io.objectbox.query.QueryBuilder.StringOrder
import java.util.concurrent.Callable

/**
 * A read run in the store's read transaction. Kind 18 (UsageRecordTask, a click on a link shortcut)
 * finds the link's parent as the search attaches parents: the default, still active app_component
 * row that shares the link's groupId; null when there is none.
 */
class BoxCallable(val kind: Int, private val box: Box<ShortcutEntity>, private val entity: ShortcutEntity) :
    Callable<ShortcutEntity?> {
    override fun call(): ShortcutEntity? = box.query().apply {
        equal(ShortcutEntity_.type, "app_component", StringOrder.CASE_SENSITIVE)
        equal(ShortcutEntity_.isDefault, true)
        less(ShortcutEntity_.deactivatedOn, 0L)
        equal(ShortcutEntity_.groupId, entity.groupId, StringOrder.CASE_SENSITIVE)
    }.build().use {
        it.findFirst()
    }
}
