/*
 * A Kotlin no-argument callback bound to one LocationPermissionRequestActivity. It opens that
 * activity's weather page at most once, using the activity's rationaleShown flag as the guard, and
 * returns Unit. The variant only picks which MethodRecorder id brackets the work; both branches
 * behave the same.
 */
package app.permission;

import com.mi.globalminusscreen.maml.permission.LocationPermissionRequestActivity;
import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class LocationPermissionTask implements Function0 {
    public final int variant;
    public final LocationPermissionRequestActivity activity;

    public LocationPermissionTask(LocationPermissionRequestActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        LocationPermissionRequestActivity locationPermissionRequestActivity = this.activity;
        switch (variant) {
            case 0:
                MethodRecorder.i(5772);
                // The flag is set only after openWeatherPage returns, so if that call throws, the
                // flag stays false and a later invocation tries again. Because the flag lives on
                // the activity, every task for the same activity shares it.
                if (!locationPermissionRequestActivity.rationaleShown) {
                    locationPermissionRequestActivity.openWeatherPage();
                    locationPermissionRequestActivity.rationaleShown = true;
                }
                MethodRecorder.o(5772);
                break;
            default:
                MethodRecorder.i(5773);
                if (!locationPermissionRequestActivity.rationaleShown) {
                    locationPermissionRequestActivity.openWeatherPage();
                    locationPermissionRequestActivity.rationaleShown = true;
                }
                MethodRecorder.o(5773);
                break;
        }
        return unit;
    }
}
