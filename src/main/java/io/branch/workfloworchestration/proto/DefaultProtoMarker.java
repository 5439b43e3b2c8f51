/*
 * Exposes one ProtoMarker instance as INSTANCE, created when the class is first initialized.
 */
package io.branch.workfloworchestration.proto;

public final class DefaultProtoMarker implements ProtoMarker {
    public static final DefaultProtoMarker INSTANCE;

	static {
		DefaultProtoMarker instance = new DefaultProtoMarker();
		INSTANCE = instance;
	}
}
