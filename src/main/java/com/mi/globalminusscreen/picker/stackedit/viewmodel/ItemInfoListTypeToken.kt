/*
 * Gives Gson the full generic type List<ItemInfo>, which a plain class literal cannot carry.
 */
package com.mi.globalminusscreen.picker.stackedit.viewmodel

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.widget.entity.ItemInfo

class ItemInfoListTypeToken : TypeToken<List<ItemInfo>>()
