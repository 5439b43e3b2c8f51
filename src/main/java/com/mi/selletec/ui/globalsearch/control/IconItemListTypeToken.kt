/*
 * Captures the type List<IconItemState> so Gson can deserialize it despite generic type erasure.
 */
package com.mi.selletec.ui.globalsearch.control

import com.google.gson.reflect.TypeToken
import app.search10.IconItemState

class IconItemListTypeToken : TypeToken<List<IconItemState>>()
