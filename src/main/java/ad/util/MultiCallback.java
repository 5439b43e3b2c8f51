package ad.util;

import android.webkit.WebView;

import p.haeg.adapters.SafeCallable;
import p.haeg.adapters.RequestScheduler;
import p.haeg.adapters.AdResult2;
import p.haeg.adapters.ChartboostRewardedAdapter2;
import p.haeg.adapters.AdLogger;
import p.haeg.adapters.HttpSuccessResult;
import p.haeg.adapters.EndPointRequestKtKt;
import p.haeg.adapters.ReportCallback;

/**
 * One class serves three callback interfaces. The type decides which method is meaningful and what
 * target must be.
 */
public final class MultiCallback implements SafeCallable.Task2, ChartboostRewardedAdapter2.WebViewCallback, ReportCallback {
	public final int type;
    public final Object target;

    public MultiCallback(Object target, int key){
        this.type = key;
        this.target = target;
    }

    @Override
    public kotlin.Unit onViewReady(WebView view) {
        // Type 1 (ChartboostRewardedAdapter2.onAdLoaded) hands the extracted WebView to its adapter.
        return ((ChartboostRewardedAdapter2)target).onWebViewReady( view );
    }

    @Override
    public void onResult(AdResult2 result, String message, Object data) {
        // Type 3 needs a String target and HttpSuccessResult data.
        switch (type){
            case 2:
                EndPointRequestKtKt.notifyResult((ReportCallback) target, result, message, data);
                break;
            case 3:
                // AdLogger's event report: the result goes back under the event's id.
                AdLogger.onRequestResult((String) target, result, message, (HttpSuccessResult) data);
                break;
        }
    }
    @Override
    public void run(){
        // Only types 0 and 5 run here.
        switch (type){
            case 0:
                RequestScheduler.triggerPending((RequestScheduler) target);
                break;
            // Type 5 simply runs a wrapped Runnable.
            case 5:
                   ((Runnable)target).run();
                break;
        }
    }
}
