/*
 * Collects view signals either into a given JSONObject, together with session and flags, or as a
 * returned JSONObject.
 */
package app.ads;

import android.view.View;

import org.json.JSONObject;

public interface ViewSignalCollector {
    void collect(View view, JSONObject signals, SignalSession session, boolean isBackground, boolean isProxy);

    JSONObject collect(View view);
}
