/*
 * Holds one shared StackAiEngine, created once when this class loads.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

public abstract class EngineHolder {
    public static final StackAiEngine engine = new StackAiEngine();
}
