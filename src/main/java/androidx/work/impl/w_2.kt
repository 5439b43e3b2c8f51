/*
 * Bundles the constructor's collaborators with h, a fresh t0_2, and the application context.
 */
package androidx.work.impl

import android.content.Context

import androidx.work.t0_2

import ui.dispatch.TaskExecutor

class w_2(
    context: Context,
    val a: androidx.work.b_2,
    val b: TaskExecutor,
    val c: e_2,
    val d: WorkDatabase,
    val e: androidx.work.impl.model.q_2,
    val f: ArrayList<*>,
) {
    /**
     * Holds the application context, not the caller's context.
     */
    val g: Context = context.applicationContext
    var h: t0_2 = t0_2()
}
