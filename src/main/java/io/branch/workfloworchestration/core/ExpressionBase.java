/*
 * Abstract class that declares no fields, constructors or methods.
 */
package io.branch.workfloworchestration.core;

public abstract class ExpressionBase {}
