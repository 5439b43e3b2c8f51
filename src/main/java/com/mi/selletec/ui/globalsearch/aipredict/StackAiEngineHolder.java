/*
 * Holds one shared StackAiEnginService instance, created when this class is first initialized.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

public abstract class StackAiEngineHolder {

    public static final StackAiEnginService engine = new StackAiEnginService();
}
