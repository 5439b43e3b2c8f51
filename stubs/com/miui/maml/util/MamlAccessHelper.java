// Stand-in for the maker's MAML accessibility helper (the MAML renderer is not rebuilt): the cricket
// runnables' kind 1 hands it a MAML view and two ids to set up; with no renderer there is nothing to set up.
package com.miui.maml.util;

import android.view.View;

public class MamlAccessHelper {

    public static void d(MamlAccessHelper helper, View view, int oldId, int newId) {
    }
}
