/*
 * Abstract class that declares no members.
 */
package io.branch.workfloworchestration.core;

public abstract class AbstractWorkflowElement {}
