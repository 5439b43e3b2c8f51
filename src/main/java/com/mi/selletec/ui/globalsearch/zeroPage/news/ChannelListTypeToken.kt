/*
 * Gives Gson the generic type of a list of nullable Channel items.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import com.google.gson.reflect.TypeToken
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Channel

class ChannelListTypeToken : TypeToken<List<Channel?>?>()
