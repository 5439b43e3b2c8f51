/*
 * Adapts the Kotlin one-argument function that controllers call on a state change, turning its
 * Boolean argument into a notifier post on the owning ToggleManager. The notifier is read from the
 * manager at each call rather than captured.
 */
package com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles;

import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;

import kotlin.jvm.functions.Function1;

import togglestate.ToggleStateNotifier;

/**
 * Forwards a controller's state change to the manager's notifier:
 * type 0 reports the hotspot, any other type the flashlight.
 */
public final class ToggleStateCallback implements Function1 {
    public final ToggleManager manager;
    public final int type;

    public ToggleStateCallback(ToggleManager toggleManager, int type) {
        this.type = type;
        this.manager = toggleManager;
    }

    @Override
    public final Object invoke(Object p0) {
        int type = this.type;
        // A non-Boolean argument throws ClassCastException here; both branches return null as the
        // function's result.
        Boolean enabled = (Boolean) p0;
        switch (type) {
            case 0: {
                // This cast requires a manager built from a Context; a null notifier makes the
                // change go unreported.
                ToggleStateNotifier notifier = (ToggleStateNotifier) manager.listener;
                if (notifier != null) {
                    notifier.postToggleState(ToggleType.HOTSPOT, enabled);
                }
                return null;
            }
            default: {
                ToggleStateNotifier notifier = (ToggleStateNotifier) manager.listener;
                if (notifier != null) {
                    notifier.postToggleState(ToggleType.FLASHLIGHT, enabled);
                }
                return null;
            }
        }
    }
}
