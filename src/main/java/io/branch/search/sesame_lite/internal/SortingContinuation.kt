/*
 * A resumable continuation for ShortcutImporter.importContacts. It holds the importer, two
 * comparators, two flags and the last result between suspensions. On resume it records the result,
 * sets the sign bit of stateLabel and calls importContacts again with itself.
 */
package io.branch.search.sesame_lite.internal

import app.search11.ShortcutImporter
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SortingContinuation(
    @JvmField val owner: ShortcutImporter,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    @JvmField var importer: ShortcutImporter? = null
    @JvmField var firstComparator: Comparator<*>? = null
    @JvmField var secondComparator: Comparator<*>? = null
    @JvmField var firstFlag: Boolean = false
    @JvmField var secondFlag: Boolean = false
    @JvmField var result: Any? = null
    @JvmField var stateLabel: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks this call as a resumption, while the low bits keep the stored state
        // number.
        this.stateLabel = this.stateLabel or Int.MIN_VALUE
        return owner.importContacts(this)
    }
}
