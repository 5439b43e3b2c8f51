/*
 * Gson type token that captures OperationResponse so JSON can be parsed into that type.
 */
package com.mi.globalminusscreen.service.operation;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.service.operation.bean.OperationResponse;

class OperationManager2$6 extends TypeToken<OperationResponse> {
    public OperationManager2$6() {
    }
}
