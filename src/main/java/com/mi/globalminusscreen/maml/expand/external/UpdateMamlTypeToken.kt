/*
 * Gson TypeToken capturing MaMlUpdateResultInfo, so JSON deserializes into that single, non-list
 * result type.
 */
package com.mi.globalminusscreen.maml.expand.external

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.maml.update.request.MaMlUpdateResultInfo

class UpdateMamlTypeToken : TypeToken<MaMlUpdateResultInfo>() {
}
