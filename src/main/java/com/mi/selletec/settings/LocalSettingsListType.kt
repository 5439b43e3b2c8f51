/*
 * Gson type token that keeps List<SettingsBean> for generic list parsing.
 */
package com.mi.selletec.settings

import com.google.gson.reflect.TypeToken
import com.mi.selletec.settings.bean.SettingsBean

class LocalSettingsListType : TypeToken<List<SettingsBean>>()
