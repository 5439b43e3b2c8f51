package io.branch.search.sesame_lite.internal

import app.importer.CoroutineRunner
import app.search11.SesameFrontEnd
import app.importer.UsageCleanupTask

/**
 * Runs the usage cleanup task for a user serial against the database's box store.
 */
internal class UsageCleanupLambda(
    private val service: SesameFrontEnd,
    private val userSerial: Long
) {
    /**
     * The same factory supplies the box store the task runs against and is also handed to the task
     * itself.
     */
    operator fun invoke() {
        val dbFactory = service.dbFactory
        CoroutineRunner.execute(
            dbFactory.getDatabase().boxStore,
            UsageCleanupTask(dbFactory, userSerial, 0)
        )
    }
}
