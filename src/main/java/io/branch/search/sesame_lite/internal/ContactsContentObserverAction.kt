/*
 * Runs the given updater's contacts import as a suspending two-argument lambda, driven by a small
 * state machine on label. invoke builds a fresh instance through create and starts it with a
 * success result. If the import suspends, a later resume re-enters invokeSuspend with label 1,
 * which rethrows any failure or finishes with Unit.
 */
package io.branch.search.sesame_lite.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import app.importer.ContactsUpdater

@Suppress("UNCHECKED_CAST")
class ContactsContentObserverAction(
    private val source: ContactsUpdater,
    completion: Continuation<*>?
) : SuspendLambda(2, completion as Continuation<Any?>?),
    Function2<CoroutineScope?, Continuation<in Unit?>, Any?> {
    // 0 before the import starts, 1 once it has been started and may be resumed
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                // Set before the call, so resuming after a suspension takes the label 1 branch
                // instead of starting the import again.
                label = 1
                if (source.shortcutImporter.importContacts(this@ContactsContentObserverAction) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // A fresh instance restarts label at 0, and the scope value is ignored.
        return ContactsContentObserverAction(source, completion)
    }

    override fun invoke(p1: CoroutineScope?, p2: Continuation<in Unit?>): Any? {
        return (create(p1, p2) as ContactsContentObserverAction).invokeSuspend(Result.success(Unit))
    }
}
