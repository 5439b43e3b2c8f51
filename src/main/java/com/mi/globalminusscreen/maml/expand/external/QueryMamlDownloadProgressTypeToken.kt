/*
 * Gson TypeToken holding the full generic type List<MamlExternalBean>, so parsed list elements
 * become MamlExternalBean objects rather than generic maps.
 */
package com.mi.globalminusscreen.maml.expand.external

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.maml.expand.external.bean.MamlExternalBean

class QueryMamlDownloadProgressTypeToken : TypeToken<List<MamlExternalBean>>() {
}
