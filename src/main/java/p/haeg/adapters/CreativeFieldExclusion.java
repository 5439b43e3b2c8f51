/*
 * Gson exclusion strategy that drops every "jumpResult" field and every "creativeId" field after
 * the first one this instance is asked about, since the counter lasts for the instance's whole
 * life.
 */
package p.haeg.adapters;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class CreativeFieldExclusion implements ExclusionStrategy {

    public int creativeIdCount = 0;

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        if (f.getName().equals("creativeId")) {
            creativeIdCount++;
            return creativeIdCount > 1;
        } else {
            return f.getName().equals("jumpResult");
        }
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
