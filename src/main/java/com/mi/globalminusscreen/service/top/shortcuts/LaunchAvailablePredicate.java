/*
 * Predicate over FunctionLaunch values. It is true when AppUtils.isLaunchAvailable accepts the
 * launch's package name, name and action name.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.function.Predicate;

public final class LaunchAvailablePredicate implements Predicate {
    @Override
    public boolean test(Object value) {
        // The cast comes before the recorder call, so a wrong argument type throws before anything
        // is recorded.
        FunctionLaunch functionLaunch = (FunctionLaunch) value;
        MethodRecorder.i(14578);
        boolean available = AppUtils.isLaunchAvailable(functionLaunch.getPackageName(), functionLaunch.getName(), functionLaunch.getActionName());
        MethodRecorder.o(14578);
        return available;
    }
}
