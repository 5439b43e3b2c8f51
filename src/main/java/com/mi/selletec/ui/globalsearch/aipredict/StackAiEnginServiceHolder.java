/*
 * Holds one process-wide StackAiEnginService, created when this class initializes.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

public abstract class StackAiEnginServiceHolder {
    public static final StackAiEnginService service = new StackAiEnginService();
}
