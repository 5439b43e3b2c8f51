// Stand-in for the Columbus ad SDK's internal class coi222o222 (package internal.ci22c2): the static block-event report
// that SwitchingCallback's coo2iico_2 forwards to. The SDK's reporting is not rebuilt: the call records nothing.
package com.zeus.gmc.sdk.mobileads.columbus.internal.ci22c2;

public final class coi222o222 {

    private coi222o222() {
    }

    public static void a(String blockName, int position, int component, int childComponent, int id) {
    }
}
