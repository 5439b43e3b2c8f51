/*
 * Gson type token that lets fromJson build a CricketRemoteConfig from the card config JSON.
 */
package com.mi.globalminusscreen.service.cricket.allscores;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.service.cricket.pojo.remoteconfig.CricketRemoteConfig;

class CricketRemoteConfigTypeToken extends TypeToken<CricketRemoteConfig> {
    public CricketRemoteConfigTypeToken() {
    }
}
