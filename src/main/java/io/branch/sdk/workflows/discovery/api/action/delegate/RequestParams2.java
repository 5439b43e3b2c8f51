/*
 * Abstract holder whose subclasses expose request parameters as an insertion-ordered map.
 */
package io.branch.sdk.workflows.discovery.api.action.delegate;

import java.util.LinkedHashMap;

@SuppressWarnings("unused")
public abstract class RequestParams2 {
    /** Get the parameter map. */
    public abstract LinkedHashMap getParams();
}
