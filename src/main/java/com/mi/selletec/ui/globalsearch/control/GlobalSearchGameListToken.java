/*
 * Gson reads the generic ArrayList<GameEntity> from this subclass, letting JSON become a typed
 * game list.
 */
package com.mi.selletec.ui.globalsearch.control;

import com.google.gson.reflect.TypeToken;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.GameEntity;

import java.util.ArrayList;

class GlobalSearchGameListToken extends TypeToken<ArrayList<GameEntity>> {
    public GlobalSearchGameListToken() {}
}
