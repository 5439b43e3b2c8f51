package androidx.javascriptengine

/**
 * A report's result as ReportCallback.onResult hands it on: the response code (200 is
 * success; MultiRoleWrapper also acts on 221), the response body or message, and the kind of
 * report in type (network2 TaskRunnable passes 2 for a log written locally for the next upload).
 */
class ReportResult(@JvmField val code: Int, @JvmField val message: String?, @JvmField val type: Int)
