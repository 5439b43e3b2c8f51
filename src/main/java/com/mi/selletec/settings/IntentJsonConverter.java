package com.mi.selletec.settings;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;

/**
 * The settings store keeps a result's Intent as JSON text in its "intent" column: toJson writes it,
 * the String constructor and buildIntent read it back.
 */
public final class IntentJsonConverter {
    private final Intent intent;

    public IntentJsonConverter(Intent intent) {
        this.intent = intent;
    }

    public IntentJsonConverter(String json) throws JSONException, URISyntaxException {
        this(Intent.parseUri(new JSONObject(json).getString("uri"), Intent.URI_INTENT_SCHEME));
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("uri", intent.toUri(Intent.URI_INTENT_SCHEME));
    }

    public Intent buildIntent() {
        return intent;
    }
}
