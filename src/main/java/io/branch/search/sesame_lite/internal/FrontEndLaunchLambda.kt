/*
 * Launches the store-close step in the given scope and returns its Job at once, so the caller can
 * wait on or cancel it without suspending.
 */
package io.branch.search.sesame_lite.internal

import app.search11.SesameFrontEnd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FrontEndLaunchLambda(
    private val scope: CoroutineScope,
    private val impl: SesameFrontEnd
) {
    operator fun invoke(): Job {
        return scope.launch { FrontEndCloseLambda(impl).invoke() }
    }
}
