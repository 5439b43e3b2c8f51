package p.haeg.adapters

import com.mibefen.sdk.engine.MibeFen

/**
 * Missing adParams default to AdParams(false), so the base holder always gets params.
 */
abstract class BaseRequest2<T> @JvmOverloads constructor(
    adParams: AdParams? = null,
    clazz: Class<T>? = null,
    reportCallback: ReportCallback<T>? = null
) : BaseAdHolder2<T>(adParams ?: AdParams(false), clazz, reportCallback) {

    // Without a callback from the base holder, results are ignored
    private var listener: ReportCallback<T>? = reportCallback ?: ReportCallback { r, m, v -> ignoreCallback(r, m, v) }

    /**
     * Keeps reportCallback and listener in step. Passing null clears both.
     */
    fun setListener(callback: ReportCallback<T>?) {
        reportCallback = callback
        listener = callback
    }

    fun getListener(): ReportCallback<T>? = listener

    fun getNullableListener() = listener

    private fun getDefaultListener(): ReportCallback<T>? {
        return this.reportCallback
    }

    /**
     * Results go to reportCallback, not to listener. Every failure reports FAILURE_AND_STOP with
     * no payload, so the error text and code are not passed on.
     */
    open fun createResponseCallback() : AdListener2<T> {

        return object : AdListener2<T>() {
            override fun onFailure(error: String?, errorCode: Int, r: String?) {
                getDefaultListener()?.onResult(AdResult2.FAILURE_AND_STOP, null, null)
            }

            override fun onSuccess(rawResponse: String, url: String, t: T?) {
                getDefaultListener()?.onResult(AdResult2.SUCCESS, rawResponse, t)
            }
        }
    }

    fun logConfigFailure(failureConfigName: String, configKeyExists: String, errorCode: Int, errorMessage: String?) {
        // Logs only on the first attempt, so retries do not repeat the report.
        if (attempts > 1) return
        AdLogger.log(
            ErrorCode.CONFIG_FAILED,
            """
                $failureConfigName Failed, Already Have $failureConfigName? ${PreferenceStore.getInstance().getBoolean(configKeyExists, false)}
                Is Application Foreground? ${
                    ClassAvailability.isAppInForeground(
                        MibeFen.getContext(), SessionManager.packageName
                    )
                }
                Is Init Done? ${AdQualityManager.initialized}
                BL Timestamp: ${SdkConfigHolder.blockListReader.getLongOrDefault("bdTs")}
                SDK Timestamp: ${SdkConfigHolder.sdkReader.getLongOrDefault("config_ts")}
                with Code: $errorCode,
                message: $errorMessage
                """, adParams
        )
    }

    companion object {
        /** The default listener's body: a result that nobody listens for is ignored. */
        @JvmStatic
        fun ignoreCallback(result: AdResult2, message: String?, response: Any?) {}
    }
}
