/*
 * Deletes user links whose timeUsed is at or before now minus delayMillis, together with the
 * interceptions sharing their entity ids, all in one blocking transaction.
 */
package io.branch.search.sesame_lite.internal

import app.search11.SesameFrontEnd
import kotlin.math.max
import storage.blockingThreadLocalTransaction

internal class CacheExpiryTask(private val frontEnd: SesameFrontEnd, private val delayMillis: Long) {

    fun run() {
        frontEnd.dataSource.userLinksDb.boxStore().blockingThreadLocalTransaction { db ->

            // Query.
            val builder = db.getUserLinkBox().query()
            // The cutoff is clamped at zero. With now=1000 and delayMillis=5000 it becomes 0, so
            // only links with timeUsed ≤ 0 match.
            builder.lessOrEqual(UserLink_.timeUsed, max(0L, System.currentTimeMillis() - delayMillis))
            // The matching ids are read for the interception delete before the links themselves
            // are removed, since afterwards the query would find none.
            val query = builder.build()

            // Intercept.
            db.getInterceptionsBox().query()
                .`in`(Interception_.entityId, query.findStringIds())
                .build().remove()

            // Remove.
            query.remove()
        }
    }
}
