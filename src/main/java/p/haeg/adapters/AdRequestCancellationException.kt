/*
 * Cancellation exception, carrying no message, for an ad request.
 */
package p.haeg.adapters

import java.util.concurrent.CancellationException

class AdRequestCancellationException : CancellationException()
