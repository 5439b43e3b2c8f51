/*
 * Captures CricketRemoteConfig as a Gson TypeToken so the loader can pass its Type to fromJson.
 */
package com.mi.globalminusscreen.service.cricket.allscores;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.service.cricket.pojo.remoteconfig.CricketRemoteConfig;

class AllScoresItem$1$1 extends TypeToken<CricketRemoteConfig> {
    public AllScoresItem$1$1() {
    }
}
