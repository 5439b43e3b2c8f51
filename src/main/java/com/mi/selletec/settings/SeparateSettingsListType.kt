/*
 * Another Gson type token for deserializing a SettingsBean list.
 */
package com.mi.selletec.settings

import com.google.gson.reflect.TypeToken
import com.mi.selletec.settings.bean.SettingsBean

class SeparateSettingsListType:TypeToken<List<SettingsBean>>() {
}
