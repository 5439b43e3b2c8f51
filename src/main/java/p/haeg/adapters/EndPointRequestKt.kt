/*
 * Helpers that schedule an endpoint request with a wrapped listener and hand results to an
 * optional listener.
 */
package p.haeg.adapters

import ad.util.MultiCallback

@Suppress("UNCHECKED_CAST")
@Throws(Exception::class)
fun <T> requestEndPoint(endPoint: BaseRequest2<T>, listener: ReportCallback<T>? = null) {
    // The given listener, or the endpoint's own listener when none is given, is wrapped in a
    // MultiCallback before the request is scheduled.
    endPoint.setListener(MultiCallback(listener ?: endPoint.getListener(), 2) as ReportCallback<T>)
    RequestScheduler.getInstance().executeRequest(endPoint)
}

fun <T> notifyResult(listener: ReportCallback<T>?, result: AdResult2, errorCode: String?, data: T?) {
   // Does nothing when listener is null.
   listener?.onResult(result, errorCode, data)
}
