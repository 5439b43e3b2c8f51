package io.branch.search.doctor

import android.content.Context
import io.branch.search.internal.doctor.DoctorChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic

/**
 * Run the SdkChecker suite.
 */
class SdkDoctorRunner {

    companion object {

        /**
         * All callback runs share one single-thread executor, so they execute one after another,
         * never in parallel.
         */
        private val doctorScope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())

        /**
         * Run SdkDoctor on the given context, but in a [CoroutineScope].
         *
         * @param context    the app context to examine the environment.
         * @param sdkDoctor  the interface for the result callback.
         */
        @JvmStatic
        fun execute(context: Context, sdkDoctor: SdkDoctorCallback) {
            doctorScope.launch {
                // The callback is invoked on the doctor thread, not on the caller's thread.
                sdkDoctor.result(DoctorChecker().check(context))
            }
        }

        /**
         * Run SdkDoctor and return the result.
         *
         * @param context    the app context
         * @return the summary of all checks.
         */
        suspend fun execute(context: Context): DoctorSummary {
            // Runs in the caller's coroutine context and does not use the doctor thread.
            return DoctorChecker().check(context)
        }
    }
}
