// Stand-in for the maker's MAML large-icon helper: the engine that renders large icons is not
// rebuilt, so a newly created element root needs no setting up here.
package com.miui.maml.util;

import com.miui.maml.ScreenElementRoot;

public final class LargeIconsHelper {
    private LargeIconsHelper() {
    }

    public static void onRootCreated(ScreenElementRoot root) {
    }
}
