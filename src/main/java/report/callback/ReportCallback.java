/*
 * Delivers an outcome either as a ReportException through onError3 or as a ReportResult through
 * onResult.
 */
package report.callback;

import androidx.javascriptengine.ReportResult;

import com.miui.miapm.report.callback.ReportException;

public interface ReportCallback {

    void onError3(ReportException reportException);

    void onResult(ReportResult result);

}
