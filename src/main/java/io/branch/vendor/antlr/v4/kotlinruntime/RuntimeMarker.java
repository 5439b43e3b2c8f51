/*
 * Empty marker interface that declares no methods.
 */
package io.branch.vendor.antlr.v4.kotlinruntime;

public interface RuntimeMarker {}
