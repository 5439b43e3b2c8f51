/*
 * Builds the package resolution task from the front end's defaults and runs it on the IO
 * dispatcher, suspending until run() returns.
 */
package io.branch.search.sesame_lite.internal

import app.search11.SesameFrontEnd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PackageSyncLambda(private val impl: SesameFrontEnd) {

    suspend operator fun invoke() {
        val work = ResolvePkgsTask(impl.defaults)
        withContext(Dispatchers.IO) { work.run() }
    }
}
