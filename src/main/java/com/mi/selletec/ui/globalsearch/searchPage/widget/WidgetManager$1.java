/*
 * Captures the generic type ArrayList<WidgetConfig> so Gson can parse a JSON array into that list
 * type.
 */
package com.mi.selletec.ui.globalsearch.searchPage.widget;

import com.google.gson.reflect.TypeToken;
import com.mi.selletec.ui.globalsearch.searchPage.widget.bean.WidgetConfig;

import java.util.ArrayList;

class WidgetManager$1 extends TypeToken<ArrayList<WidgetConfig>> {
}
