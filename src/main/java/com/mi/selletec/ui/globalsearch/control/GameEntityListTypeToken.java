/*
 * Subclasses Gson's TypeToken so the generic type ArrayList<GameEntity> survives erasure and can
 * drive JSON deserialization.
 */
package com.mi.selletec.ui.globalsearch.control;

import com.google.gson.reflect.TypeToken;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.GameEntity;

import java.util.ArrayList;

class GameEntityListTypeToken extends TypeToken<ArrayList<GameEntity>> {

    public GameEntityListTypeToken() {
    }
}
