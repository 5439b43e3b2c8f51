/*
 * Gson TypeToken subclass that captures CricketRemoteConfig so Gson can resolve the type at
 * runtime.
 */
package com.mi.globalminusscreen.service.cricket;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.service.cricket.pojo.remoteconfig.CricketRemoteConfig;

class CricketDataManager$4$1 extends TypeToken<CricketRemoteConfig> {}
