/*
 * Holds one shared root RuleContextState, built once at class load, whose state and invoking-state
 * numbers are -1 and which has no parent.
 */
package io.branch.vendor.antlr.v4.kotlinruntime;

public abstract class ContextConstants {

    public static final RuleContextState EMPTY_CONTEXT;

    static {
        RuleContextState ruleContextState = new RuleContextState();
        ruleContextState.stateNumber = -1;
        ruleContextState.invokingState = -1;
        ruleContextState.parent = null;
        EMPTY_CONTEXT = ruleContextState;
    }
}
