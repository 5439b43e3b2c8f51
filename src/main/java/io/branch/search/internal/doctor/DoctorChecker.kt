/*
 * Builds one health summary from two sources: a local connectivity check and the SDK's own doctor
 * call. The connectivity check runs first. The SDK doctor is callback-based, so it is wrapped as a
 * suspend call and bounded by a 4000 ms timeout. Its callback turns the response into a summary,
 * and the two summaries are added together.
 */
package io.branch.search.internal.doctor

import android.content.Context
import io.branch.search.BranchSearch
import io.branch.search.ResultsCallback
import io.branch.search.SearchResult
import io.branch.search.doctor.DoctorCheckData
import io.branch.search.doctor.DoctorSummary
import io.branch.search.doctor.HealthRecord
import io.branch.search.doctor.HealthStatus
import io.branch.search.doctor.SdkDoctor
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

internal class DoctorChecker : SdkDoctor {

    /**
     * Resumes the waiting coroutine exactly once with a summary built by the owning checker. A
     * failure or cancellation becomes a single ERROR entry.
     */
    class DoctorResultsCallback(
        private val continuation: CancellableContinuation<DoctorSummary>,
        private val checker: DoctorChecker
    ) : ResultsCallback {

        override fun onResults(branchApiResponse: SearchResult) {
            val summary: DoctorSummary = if (branchApiResponse.error.isFailure) {
                checker.errorSummary(branchApiResponse.error.errorMessage ?: "Invocation error")
            } else if (branchApiResponse.error.wasCancelled()) {
                checker.errorSummary("SDK Doctor call was canceled")
            } else {
                // On success the response value is read as a list of per-check summaries and
                // merged.
                checker.summarize(branchApiResponse.value as List<DoctorSummary>)
            }

            // The empty handler means a result arriving after the timeout has cancelled the
            // continuation is simply dropped.
            continuation.resume(summary) {}
        }
    }

    fun errorSummary(s: String): DoctorSummary {
        return DoctorSummary(
            HealthStatus.ERROR, listOf(
                DoctorCheckData(
                    "BRANCH-DOCTOR",
                    HealthRecord(HealthStatus.ERROR, s)
                )
            )
        )
    }

    /**
     * An empty list counts as an error. Otherwise each summary is folded into an accumulator that
     * starts as SUCCESS with no checks.
     */
    fun summarize(list: List<DoctorSummary>): DoctorSummary {
        if (list.isEmpty()) {
            return errorSummary("SDK doctor empty result")
        } else {
            var summary = DoctorSummary(HealthStatus.SUCCESS, listOf())
            list.forEach {
                summary += it
            }
            return summary
        }
    }

    /**
     * If getInstance() yields null, nothing resumes the continuation, so the call only ends by the
     * timeout in check.
     */
    private suspend fun checkSdkDoctor() =
        suspendCancellableCoroutine<DoctorSummary> { continuation: CancellableContinuation<DoctorSummary> ->
            BranchSearch.getInstance()
                ?.sdkDoctor(DoctorResultsCallback(continuation, this@DoctorChecker))
        }

    override suspend fun check(context: Context): DoctorSummary {
        val connectivityResults = ConnectivityDoctor().check(context) as DoctorSummary

        val sdkDoctorResults = try {
            withTimeout(4000L) {
                checkSdkDoctor()
            }
        } catch (e: CancellationException) {
            // Any cancellation other than the timeout is rethrown, so that cancellation of the
            // caller still propagates.
            if (e !is TimeoutCancellationException) throw e
            errorSummary(e.localizedMessage ?: "Unknown exception")
        } catch (e: Exception) {
            errorSummary(e.localizedMessage ?: "Unknown exception")
        }

        return connectivityResults + sdkDoctorResults
    }
}
