/*
 * Declares a final class with no fields, methods or explicit constructor.
 */
package io.branch.workfloworchestration.proto;

public final class ProtoPlaceholder {}
