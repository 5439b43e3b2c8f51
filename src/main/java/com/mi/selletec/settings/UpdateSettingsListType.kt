/*
 * Gson type token that keeps List<SettingsBean> for parsing update lists.
 */
package com.mi.selletec.settings

import com.google.gson.reflect.TypeToken
import com.mi.selletec.settings.bean.SettingsBean

class UpdateSettingsListType : TypeToken<List<SettingsBean>>()
