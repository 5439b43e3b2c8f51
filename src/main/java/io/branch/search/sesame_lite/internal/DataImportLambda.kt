/*
 * Builds the data import task from the front end's worker config and runs it on the IO dispatcher,
 * suspending the caller until it returns.
 */
package io.branch.search.sesame_lite.internal

import app.search11.SesameFrontEnd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DataImportLambda(private val impl: SesameFrontEnd) {

    suspend operator fun invoke() {
        val work = DataImporters.ImportTask(impl.workerConfig)
        withContext(Dispatchers.IO) { work() }
    }
}
