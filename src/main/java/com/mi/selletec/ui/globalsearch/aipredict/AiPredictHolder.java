/*
 * Holds one shared AiPredictState that every caller reaches through a static field.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

public abstract class AiPredictHolder {
    public static final AiPredictState instance = new AiPredictState();
}
