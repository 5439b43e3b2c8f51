/*
 * Gson type token for deserializing a list of SettingsBean.
 */
package com.mi.selletec.settings

import com.google.gson.reflect.TypeToken
import com.mi.selletec.settings.bean.SettingsBean

class LocalSettingListType:TypeToken<List<SettingsBean>>() {
}
