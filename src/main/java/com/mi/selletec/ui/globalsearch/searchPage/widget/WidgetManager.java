/*
 * Decides whether the search page should show widgets by combining a stored on/off switch with a
 * widget list held as JSON in shared preferences. isWidgetEnabled fills three static fields lazily
 * on first use and keeps them, so once they are set it does not reread the preferences. The stored
 * JSON is parsed with Gson through the type captured by WidgetManager$1. The answer is true only
 * when the switch is on and at least one parsed entry has enable equal to 1.
 */
package com.mi.selletec.ui.globalsearch.searchPage.widget;

import app.util4.Logger2;

import android.content.SharedPreferences;


import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mi.selletec.ui.globalsearch.searchPage.widget.bean.WidgetConfig;

import finder.config.SearchConfig;
import app.json.util.SimpleGsonUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class WidgetManager {
    public static final ConcurrentHashMap cache;
    public static final CopyOnWriteArraySet observers;
    /**
     * Null until first read, then holds the switch_widget preference, which defaults to true when
     * absent.
     */
    public static Boolean widgetSwitch;
    /**
     * Null until computed; once set, it alone decides the result whenever the switch is on.
     */
    public static Boolean hasEnabledWidget;
    /**
     * Parsed widget list; it stays null when the stored JSON is empty or fails to parse.
     */
    public static List widgetConfigs;
    public static volatile WidgetManager instance;


    static {
        observers = new CopyOnWriteArraySet();
        cache = new ConcurrentHashMap();
    }


    /**
     * 单例
     *
     * @return 返回单例
     */
    public static WidgetManager getInstance() {
        // Double-checked locking; instance is volatile, so a thread that skips the lock still sees
        // a fully built object.
        if (instance == null) {
            synchronized (WidgetManager.class) {
                if (instance == null) {
                    instance = new WidgetManager();
                }
            }
        }
        return instance;
    }


    public static boolean isWidgetEnabled() {
        Boolean bool = WidgetManager.widgetSwitch;

        if (bool == null) {
            WidgetManager.widgetSwitch = SearchConfig.getBooleanPref("switch_widget", true);
        }

        if (WidgetManager.widgetSwitch) {
            // This runs only while the switch is on, so with the switch off the config JSON is
            // never read or parsed.
            if (WidgetManager.hasEnabledWidget == null) {
                if (widgetConfigs == null) {
                    String gson = ((SharedPreferences) SearchConfig.getPrefs().delegate)
                            .getString("sp_remote_config_widget", "");
                    // Empty JSON skips parsing and leaves configs null, which counts as no enabled
                    // widget.
                    boolean flag = SimpleGsonUtil.isEmptyJson(gson);
                    List<WidgetConfig> configs = null;
                    if (!flag) {
                        try {
                            List<WidgetConfig> parsed = (List<WidgetConfig>) new Gson().fromJson(gson, new WidgetManager$1().getType());
                            Logger2.d("WidgetManager", "getWidgetConfigsViaRC: " + parsed + "\n json: " + gson);
                            configs = parsed;
                        } catch (JsonSyntaxException e) {
                            Logger2.w("WidgetManager", "getWidgetConfigsViaRC error", e);
                        }
                    }
                    WidgetManager.widgetConfigs = configs;
                }
                List<WidgetConfig> configs = widgetConfigs;
                boolean found = false;
                if (configs != null) {
                    Iterator it = configs.iterator();
                    while (it.hasNext()) {
                        WidgetConfig config = (WidgetConfig) it.next();
                        // Only the exact value 1 counts; for entries with enable 0 and then 1, the
                        // loop stops at the second one with found true.
                        if (config.enable == 1) {
                            found = true;
                            break;
                        }
                    }
                }
                WidgetManager.hasEnabledWidget = found;
            }
            if (WidgetManager.hasEnabledWidget) {
                return true;
            }
        }
        return false;
    }


}
