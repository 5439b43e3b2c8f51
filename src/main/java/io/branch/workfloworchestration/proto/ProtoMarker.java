/*
 * Declares an empty interface with no methods, implemented by DefaultProtoMarker.
 */
package io.branch.workfloworchestration.proto;

public interface ProtoMarker { }
