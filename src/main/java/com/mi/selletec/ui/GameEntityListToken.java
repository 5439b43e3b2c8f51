/*
 * Gives Gson the full generic type for deserializing JSON into a GameEntity list.
 */
package com.mi.selletec.ui;

import com.google.gson.reflect.TypeToken;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.GameEntity;

import java.util.ArrayList;

/**
 * Subclassing keeps the type argument at runtime, where TypeToken reads it.
 */
class GameEntityListToken extends TypeToken<ArrayList<GameEntity>> {
    public GameEntityListToken() {
    }
}
