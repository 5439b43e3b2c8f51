/*
 * Reads the trace of this package's recorded ANR exit (Android R and later) and passes the main
 * thread's stack, or the whole dump if parsing fails, to a caller's callback. The public entry
 * gets the ActivityManager and delegates. The private one launches a coroutine on the given
 * dispatcher, capped at 60 seconds, takes the first ANR entry from the exit history and hands it
 * to readTrace. A shared AtomicBoolean stops further work once a main-thread trace has been
 * delivered.
 */
package p.haeg.adapters

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicBoolean
import java.util.stream.Collectors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

@RequiresApi(Build.VERSION_CODES.R)
object AnrTraceExtractor {
    /**
     * Set only after a main-thread trace is delivered; the fallback path leaves it false, so a
     * later call can try again.
     */
    private val extracted = AtomicBoolean(false)

    @RequiresApi(Build.VERSION_CODES.R)
    fun extractAnrTrace(
        context: Context,
        taskDispatcher: CoroutineDispatcher,
        anrLogExtractorCallback: (anrLog: String, source: String) -> Unit
    ) {
        extractAnrTrace(
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager,
            taskDispatcher, anrLogExtractorCallback
        )
    }

    private fun extractAnrTrace(
        activityManager: ActivityManager,
        taskDispatcher: CoroutineDispatcher,
        anrLogExtractorCallback: (anrLog: String, source: String) -> Unit
    ) {
        // This check avoids launching at all once done; readTrace checks again because two
        // launches can both pass this point.
        if (extracted.get()) return
        CoroutineScopeHolder.lazyScope.launch(taskDispatcher) {
            withTimeoutOrNull(60_000) {

                try {
                    // A null package name with pid 0 and maxNum 0 asks for every recorded exit of
                    // the calling package; first throws NoSuchElementException when none is an
                    // ANR, and that is swallowed below.
                    val exitReason = activityManager.getHistoricalProcessExitReasons(null, 0, 0)
                        .first { it.reason == ApplicationExitInfo.REASON_ANR }
                    readTrace(exitReason, anrLogExtractorCallback)
                } catch (e: NoSuchElementException) {
                    // Do nothing
                }
            }

        }
    }

    private fun readTrace(
        exitReason: ApplicationExitInfo,
        anrLogExtractorCallback: (anrLog: String, source: String) -> Unit
    ) {
        try {
            if (extracted.get()) return
            exitReason.traceInputStream.use { inputStream ->
                InputStreamReader(inputStream).use { reader ->
                    BufferedReader(reader).use { bufferedReader ->
                        val text =
                            bufferedReader.lines().collect(Collectors.joining("\n"))
                        try {
                            // The first line containing the quoted name main starts the main
                            // thread block; if no line matches, first throws and the whole text is
                            // reported instead.
                            val mainThread =
                                text.split("\n").first { it.contains("\"main\"") }
                            val fromMainThread = text.substring(text.indexOf(mainThread))
                            // Cut the main thread block before the last line that precedes its first blank line
                            val lastLine = fromMainThread.split("\n").let { lines ->
                                run {
                                    // For lines [main header, at A, at B, blank] the first empty
                                    // line is index 3, so lastLine is at B; if no line is empty,
                                    // run yields Unit and the cast below throws into the fallback.
                                    lines.forEachIndexed { index, line ->
                                        if (line.isEmpty()) return@run lines[index - 1]
                                    }
                                }
                            }
                            // Cuts at the first occurrence of lastLine, so that frame itself is
                            // dropped from the trace.
                            val trace = fromMainThread.substring(0, fromMainThread.indexOf(lastLine as String))
                            anrLogExtractorCallback(
                                trace + "ProcessId = ${exitReason.pid}\n",
                                "ANR"
                            )
                            extracted.set(true)
                        } catch (e: Exception) {
                            // The fallback sends the full dump under a different source tag and
                            // leaves extracted unset.
                            anrLogExtractorCallback(text, "ANR_TRACE_TOTAL")
                            SdkLogger.logException(e)
                        }
                    }
                }
            }
        } catch (e: IOException) {
            SdkLogger.logException(e)
        }
    }
}
