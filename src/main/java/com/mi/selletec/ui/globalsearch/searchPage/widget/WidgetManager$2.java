/*
 * Gson type token capturing ArrayList<WidgetConfig> so JSON can be parsed into that generic list.
 */
package com.mi.selletec.ui.globalsearch.searchPage.widget;

import com.google.gson.reflect.TypeToken;
import com.mi.selletec.ui.globalsearch.searchPage.widget.bean.WidgetConfig;

import java.util.ArrayList;

class WidgetManager$2 extends TypeToken<ArrayList<WidgetConfig>> {
    public WidgetManager$2() {
    }
}
