/*
 * Subclassing TypeToken records JsonObject as the target type for Gson deserialization.
 */
package com.mi.globalminusscreen.maml.expand.cloud.repository;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

class MaMlCloudDataSource$2 extends TypeToken<JsonObject> {
    public MaMlCloudDataSource$2() {
    }
}
