/*
 * Subclassing TypeToken keeps the ArrayList<GameEntity> type at runtime, so Gson can read a JSON
 * array into that list.
 */
package com.mi.selletec.ui;

import com.google.gson.reflect.TypeToken;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.GameEntity;

import java.util.ArrayList;

class FinderAppDelegate$2 extends TypeToken<ArrayList<GameEntity>> {
    public FinderAppDelegate$2() {
    }
}
