/*
 * Gson TypeToken subclass that captures OperationResponse as the type used for deserialization.
 */
package com.mi.globalminusscreen.service.operation;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.service.operation.bean.OperationResponse;

class OperationResponseTypeToken extends TypeToken<OperationResponse> {
    public OperationResponseTypeToken() {}
}
