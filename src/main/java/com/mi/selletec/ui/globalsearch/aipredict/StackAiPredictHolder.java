/*
 * Holds the single shared StackAiEnginService instance, created when this class loads.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

public abstract class StackAiPredictHolder {
    public static final StackAiEnginService instance = new StackAiEnginService();
}
