/*
 * Subclassing TypeToken keeps the HashMap<String, String> type at runtime, so Gson can deserialize
 * string maps.
 */
package com.mi.globalminusscreen.maml.expand.cloud.repository;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class MaMlCloudDataSource$1 extends TypeToken<HashMap<String, String>> {
    public MaMlCloudDataSource$1() {
    }
}
