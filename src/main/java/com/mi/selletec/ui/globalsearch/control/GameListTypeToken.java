/*
 * Subclasses Gson's TypeToken to keep ArrayList<GameEntity> available at runtime for deserializing
 * JSON game lists.
 */
package com.mi.selletec.ui.globalsearch.control;

import com.google.gson.reflect.TypeToken;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.GameEntity;

import java.util.ArrayList;

class GameListTypeToken extends TypeToken<ArrayList<GameEntity>> {
    public GameListTypeToken() {
    }
}
