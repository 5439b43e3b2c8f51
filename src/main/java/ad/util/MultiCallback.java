package ad.util;

import android.webkit.WebView;

import java.util.List;

import p.haeg.adapters.SafeCallable;
import p.haeg.adapters.RequestScheduler;
import p.haeg.adapters.c8_2;
import p.haeg.adapters.AdResult2;
import p.haeg.adapters.EndPointRequestKtKt;
import p.haeg.adapters.dt_2;
import p.haeg.adapters.e8_2;
import p.haeg.adapters.g8_2;
import p.haeg.adapters.ii_2;
import p.haeg.adapters.m8_2;
import p.haeg.adapters.ReportCallback;
import p.haeg.w.qi$c;
import p.haeg.adapters.sf_2;
import p.haeg.w.y1_2$a;

/**
 * One class serves four callback interfaces. The type decides which method is meaningful and what
 * target must be.
 */
public final class MultiCallback implements SafeCallable.Task2, c8_2.a_2, ReportCallback, sf_2.a_2 {
	public final int type;
    public final Object target;

    public MultiCallback(Object target, int key){
        this.type = key;
        this.target = target;
    }

    @Override
    public kotlin.Unit a(WebView view) {
        // Every type except 1 treats target as an sf_2 here.
        switch (type){
            case 1:
                return ((c8_2)target).a( view );
            default:
                return ((sf_2)target).a( view );
        }
    }

    @Override
    public void onResult(AdResult2 result, String message, Object data) {
        // Type 3 needs a String target and l_2 data. Types other than 2, 3 and 7 need an m8_2
        // target.
        switch (type){
            case 2:
                EndPointRequestKtKt.notifyResult((ReportCallback) target, result, message, data);
                break;
            case 3:
                dt_2.a ( (String)target, result ,message, (p.haeg.w.l_2) data );
                break;
            case 7:
                ii_2.a((List)target, result,message,data);
                break;
            default:
                ((m8_2)target).a(result,message,data);
                break;
        }
    }
    @Override
    public void run(){
        // Only types 0, 4, 5, 6 and 9 are named here; all the other types expect a y1_2$a target.
        switch (type){
            case 0:
                RequestScheduler.triggerPending((RequestScheduler) target);
                break;
            case 4:
               e8_2.b((e8_2)target);
                break;
            // Type 5 simply runs a wrapped Runnable.
            case 5:
                   ((Runnable)target).run();
                break;
            case 6:
                g8_2.f((g8_2)target);
                break;
            case 9:
                qi$c.a((qi$c)target);
                break;
            default:
                y1_2$a.a((y1_2$a)target);
        }
    }
}
