/*
 * A single-method callback for receiving analysis result data.
 */
package p.haeg.ads

interface AnalysisListener {
    /**
     * The parameter is nullable, so implementations must handle null.
     */
    fun onAnalysisResult(data: AnalysisResultData?)
}
