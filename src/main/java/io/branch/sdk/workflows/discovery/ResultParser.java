/*
 * Contract for turning a raw result into a typed object, with getDefault supplying a fallback
 * value.
 */
package io.branch.sdk.workflows.discovery;

public interface ResultParser {

    Object getDefault();

    Object parse(Object rawResult);

}
