/*
 * Runs one of two handlers on the same counter, owner and items. A kind of 0 picks the first, and
 * any other value picks the second.
 */
package app.search11

import kotlin.jvm.internal.Ref

class DispatchTask(
    val counter: Ref.LongRef,
    val owner: ShortcutImporter,
    val items: ArrayList<Any>,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> io.branch.search.sesame_lite.internal.h_2.a(counter, owner, items)
            else -> io.branch.search.sesame_lite.internal.i.a(counter, owner, items)
        }
    }
}
