/*
 * Anonymous-style TypeToken subclass that lets Gson deserialize a JSON array into SettingsBean.
 */
package com.mi.selletec.settings

import com.google.gson.reflect.TypeToken
import com.mi.selletec.settings.bean.SettingsBean

class InsertSeparateSettingsListListType  : TypeToken<List<SettingsBean>>() {
}
