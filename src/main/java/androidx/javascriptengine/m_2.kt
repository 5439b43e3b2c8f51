package androidx.javascriptengine

/**
 * A report's result as ReportCallback.onResult hands it on: the response code in b_4 (200 is
 * success; MultiRoleWrapper also acts on 221), the response body or message in c, and the kind
 * of report in d (network2 TaskRunnable passes 2 for a log written locally for the next upload).
 */
class m_2(@JvmField val b_4: Int, @JvmField val c: String?, @JvmField val d: Int)
