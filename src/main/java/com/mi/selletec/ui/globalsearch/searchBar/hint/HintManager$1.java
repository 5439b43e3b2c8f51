/*
 * Gson TypeToken that captures List<HintServerConfig> for deserializing a JSON array.
 */
package com.mi.selletec.ui.globalsearch.searchBar.hint;

import com.google.gson.reflect.TypeToken;
import com.mi.selletec.ui.globalsearch.searchBar.hint.bean.HintServerConfig;

import java.util.List;

class HintManager$1 extends TypeToken<List<HintServerConfig>> {
   public HintManager$1() {
   }
}
