/*
 * Subclasses Gson's TypeToken to capture the generic type ArrayList<GameEntity>, so JSON can be
 * deserialized into that list type.
 */
package com.mi.selletec.ui.globalsearch.control;

import com.google.gson.reflect.TypeToken;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.GameEntity;

import java.util.ArrayList;

class GlobalSearchAlgorithm$BranchSearchRunnable$3 extends TypeToken<ArrayList<GameEntity>> {
    public GlobalSearchAlgorithm$BranchSearchRunnable$3() {
    }
}
