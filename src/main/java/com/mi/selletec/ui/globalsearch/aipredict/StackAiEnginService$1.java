/*
 * Anonymous Gson type token that carries the StackAiPredictInfo type used to parse the prediction
 * JSON.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

import com.google.gson.reflect.TypeToken;
import com.mi.selletec.ui.globalsearch.aipredict.bean.StackAiPredictInfo;

class StackAiEnginService$1 extends TypeToken<StackAiPredictInfo> {
    public StackAiEnginService$1() {
    }
}
