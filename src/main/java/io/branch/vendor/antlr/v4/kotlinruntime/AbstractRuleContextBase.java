/*
 * Abstract class that declares no members, so subclasses inherit nothing from it.
 */
package io.branch.vendor.antlr.v4.kotlinruntime;

public abstract class AbstractRuleContextBase {}
