// Stand-in for the Columbus ad SDK's internal class coo2iico (package internal.ci22c2), of which the tree uses only the
// nested listener coo2iico_2 (a page block's component event: block name, position, component, child component, id),
// implemented by crashlytics.internal.send.SwitchingCallback. The SDK's engine is not in the tree; nothing here calls it.
package com.zeus.gmc.sdk.mobileads.columbus.internal.ci22c2;

public final class coo2iico {

    private coo2iico() {
    }

    public interface coo2iico_2 {
        void coo2iico(String blockName, int position, int component, int childComponent, int id);
    }
}
