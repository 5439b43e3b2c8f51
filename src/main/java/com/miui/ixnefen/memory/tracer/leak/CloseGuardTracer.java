/*
 * Hooks dalvik.system.CloseGuard through reflection. Start saves the current reporter in
 * CloseGuardState, enables CloseGuard and installs a CloseGuard$Reporter proxy whose kind-0
 * ReportProxyHandler wraps the saved reporter. Stop restores that reporter and disables
 * CloseGuard. The installed flag stops a second start from hooking again.
 */
package com.miui.ixnefen.memory.tracer.leak;

import control.StartStopController;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class CloseGuardTracer extends StartStopController implements CloseGuardHooker$OnCloserLeakReportListener {
    /**
     * Holds the installed flag; the saved reporter is a static field, shared by every instance.
     */
    public final CloseGuardState state = new CloseGuardState(this);

    @Override
    public final void onStart() {
        if (!state.installed) {
            try {
                // getReporter is found by calling Class.getDeclaredMethod reflectively with a null
                // parameter-type array, which matches the no-argument method.
                final Method getDeclaredMethod =
                        Class.class.getDeclaredMethod(
                                "getDeclaredMethod", String.class, Class[].class);
                final Method getMethod =
                        (Method)
                                getDeclaredMethod.invoke(
                                        Class.forName("dalvik.system.CloseGuard"), "getReporter", null);
                final Method setMethod =
                        Class.forName("dalvik.system.CloseGuard")
                                .getDeclaredMethod(
                                        "setReporter", Class.forName("dalvik.system.CloseGuard$Reporter"));
                final Method setEnabledMethod =
                        Class.forName("dalvik.system.CloseGuard")
                                .getDeclaredMethod("setEnabled", Boolean.TYPE);
                // Saved before any replacement so onStop can put it back.
                CloseGuardState.reporter = getMethod.invoke(null, null);
                setEnabledMethod.invoke(null, true);
                final ClassLoader classLoader =
                        Class.forName("dalvik.system.CloseGuard$Reporter").getClassLoader();
                // A null loader, as for boot classes, skips setReporter, so no proxy is installed
                // although CloseGuard stays enabled.
                if (classLoader != null) {
                    setMethod.invoke(
                            null,
                            Proxy.newProxyInstance(
                                    classLoader,
                                    new Class[]{Class.forName("dalvik.system.CloseGuard$Reporter")},
                                    new ReportProxyHandler(state.owner, CloseGuardState.reporter)));
                }
            } catch (Throwable e) {
            }
            // Set even when an exception cut the steps short, so a failed attempt is not retried
            // before onStop.
            state.installed = true;
        }
    }

    @Override
    public final void onStop() {
        try {
            final Class<?> aClazz = Class.forName("dalvik.system.CloseGuard");
            final Method setReporterMethod =
                    aClazz.getDeclaredMethod(
                            "setReporter", Class.forName("dalvik.system.CloseGuard$Reporter"));
            final Method setEnabledMethod =
                    aClazz.getDeclaredMethod("setEnabled", Boolean.TYPE);
            // Restores the saved reporter (null if getReporter never succeeded) and then disables
            // CloseGuard. The flag is cleared whatever fails.
            setReporterMethod.invoke(null, CloseGuardState.reporter);
            setEnabledMethod.invoke(null, false);
        } catch (Throwable e) {
        }
        state.installed = false;
    }

}
