/*
 * Builds one of several objects on demand, and the integer given to the constructor decides which
 * one each invoke() call produces. Type 0 looks up the version name of the current home launcher
 * app and falls back to the text "null" on any gap or failure. HomeVersionTracer's static block
 * hands this type to a lazy. Every other type returns a new instance on each call, so a caller
 * that wants to share an instance must cache the result itself.
 */
package app.search.config;

import app.util4.Logger2;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.DecelerateInterpolator;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

import app.delegate.FinderAppDelegate;
import kotlin.jvm.functions.Function0;
import app.wrapper.ObjectHolder;
import app.common3.CommonUtils;

public final class AdapterRegistry implements Function0 {

    /**
     * Fixed at construction. Values 0 to 7 each pick a case, and any other value falls to the
     * default branch.
     */
    public final int type;

    public AdapterRegistry(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                try {
                    Context context = FinderAppDelegate.application;
                    String homePackage = CommonUtils.getLauncherPackage(context);
                    // If the launcher package is unknown or empty, the lookup is skipped and the
                    // method reaches the "null" fallback below.
                    if (homePackage != null && homePackage.length() != 0) {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(homePackage, 1);
                        if (packageInfo != null) {
                            String versionName = packageInfo.versionName;
                            if (versionName != null) {
                                return versionName;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A missing package makes getPackageInfo throw NameNotFoundException. That, or
                    // any other exception, is logged here and then ends in the "null" fallback.
                    Logger2.d("search_page_imp",
                            "get home version error: " + e.getMessage());
                }
                // This is the string "null", not a null reference, so type 0 always yields a
                // non-null String.
                return "null";
            case 1:
                return new ObjectHolder();
            case 2:
                {
                    return new Paint();
                }
            case 3:
                {
                    // Cases 3, 4 and the default branch each return a fresh, empty ArrayList.
                    return new ArrayList<>();
                }
            case 4:
                {
                    return new ArrayList<>();
                }
            case 5:
                {
                    // Cases 5 to 7 and the default branch wrap creation in MethodRecorder.i and o
                    // calls that share one id. Keep each pair matched if the creation code
                    // changes.
                    MethodRecorder.i(2333);
                    RectF rectF = new RectF();
                    MethodRecorder.o(2333);
                    return rectF;
                }
            case 6:
                {
                    MethodRecorder.i(2334);
                    // The handler is bound to the main looper, so anything posted to it runs on
                    // the main thread, whichever thread called invoke().
                    Handler handler = new Handler(Looper.getMainLooper());
                    MethodRecorder.o(2334);
                    return handler;
                }
            case 7:
                {
                    MethodRecorder.i(2335);
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                    // The animator runs from 0 to 1 with zero duration and a decelerating curve,
                    // so it jumps straight to its end unless a caller sets a duration.
                    ofFloat.setDuration(0L);
                    ofFloat.setInterpolator(new DecelerateInterpolator());
                    MethodRecorder.o(2335);
                    return ofFloat;
                }
            default:
                {
                    MethodRecorder.i(2281);
                    ArrayList list = new ArrayList<>();
                    MethodRecorder.o(2281);
                    return list;
                }
        }
    }
}
