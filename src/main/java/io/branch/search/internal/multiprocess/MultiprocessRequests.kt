/*
 * Turns callback-based search and doctor calls into suspend functions. awaitAppStore runs a search
 * on the manager and resumes the coroutine once. It resumes with the result containers on success.
 * A canceled request fails it with a CancellationException from newCancellation, and any other
 * error fails it with a WrappedException. awaitSdkDoctor runs a SystemDoctor check on the calling
 * thread and wraps the summary in a one-element list.
 */
package io.branch.search.internal.multiprocess

import android.content.Context
import io.branch.search.internal.BranchAppStoreRequest
import io.branch.search.internal.BranchError
import io.branch.search.internal.BranchSdkDoctorRequest
import io.branch.search.internal.BranchSearchManager
import io.branch.search.internal.SearchEntity
import io.branch.search.internal.WrappedException
import io.branch.search.internal.doctor.DoctorChecks
import io.branch.search.internal.doctor.SystemDoctor
import io.branch.search.internal.ui.KBranchSearchResult
import io.branch.search.internal.ui.SearchCallback
import io.branch.search.internal.workflow.CancellationToken
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * With an empty query the message keeps both spaces, so newCancellation("AppStore") gives
 * "AppStore  is cancelled.", and with query "x" it gives "AppStore w/ query:x is cancelled.".
 */
internal fun newCancellation(reason: String, query: String = ""): CancellationException {
    return CancellationException("$reason ${if (query.isNotEmpty()) "w/ query:$query" else ""} is cancelled.")
}

/**
 * Awaits app store request.
 */
internal suspend fun BranchSearchManager.awaitAppStore(request: BranchAppStoreRequest, cancellationToken: CancellationToken): List<Any> =
    suspendCancellableCoroutine { cont ->
        val called = AtomicBoolean(false)
        // The flag makes sure only the first onResult call resumes the continuation, because
        // resuming it a second time would throw.
        search(createSearchContext(), request, object : SearchCallback {
            override fun onResult(query: String, result: KBranchSearchResult?, error: BranchError?) = when {
                // getAndSet returns the previous value, so every call after the first one falls
                // into this branch and is ignored.
                called.getAndSet(true) -> Unit
                result != null -> cont.resume(result.containers)
                // A canceled request is reported as a CancellationException, so the awaiting
                // coroutine treats it as cancellation and not as a failure.
                error is BranchError.RequestCanceledError -> cont.resumeWithException(newCancellation("AppStore"))
                else -> cont.resumeWithException(WrappedException(error?.toString(), error?.cause))
            }
        }, cancellationToken)
    }

/**
 * Awaits sdk doctor request.
 */
internal suspend fun BranchSearchManager.awaitSdkDoctor(context: Context, request: BranchSdkDoctorRequest, cancellationToken: CancellationToken): List<Any> {
    // Called through the interface, whose check returns the DoctorSummary (the Java class's own form
    // returns Object).
    val result = (SystemDoctor() as DoctorChecks).check(context)
    // The request and the cancellation token are never read, so this check cannot be canceled once
    // started.
    return listOf(result)
}
