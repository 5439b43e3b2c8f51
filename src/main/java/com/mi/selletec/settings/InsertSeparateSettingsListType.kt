/*
 * Gson type token that keeps List<SettingsBean> for generic deserialization.
 */
package com.mi.selletec.settings

import com.google.gson.reflect.TypeToken
import com.mi.selletec.settings.bean.SettingsBean

class InsertSeparateSettingsListType : TypeToken<List<SettingsBean>>()
