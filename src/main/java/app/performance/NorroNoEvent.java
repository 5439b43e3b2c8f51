/*
 * Search tracer for "link_performance" events whose g() also rejects an empty link name and the
 * three excluded start-up link names.
 */
package app.performance;

import android.text.TextUtils;

import app.search.config.BaseSearchTracer;

import kotlin.collections.ArraysKt;

public abstract class NorroNoEvent extends BaseSearchTracer {

    public String linkName = "";
    public static final String[] excludedNames = {"applicaton_start", "load_app", "load_shortcuts"};

    public NorroNoEvent() {
        super("link_performance");
    }

    @Override
    public final boolean g() {
        // All three conditions must hold; linkName starts empty, so g() is false until a name is
        // set.
        return super.g() && !ArraysKt.contains(excludedNames, this.linkName) && !TextUtils.isEmpty(this.linkName);
    }
}
