/*
 * Supplies search-settings behaviour to a MultiRoleCallback base built with 6, with type choosing
 * how C, h, m and p answer. p returns null for every type.
 */
package com.mi.selletec.ui.globalsearch.settings;

import app.search7.GlobalSearchHelper;
import app.recall.BaseRecaller;
import app.recall.RecallEntry;
import com.mi.selletec.strategy.local.recall.RecallConfig;
import app.picker4.WidgetUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * type picks the behaviour. Types 0 and 1 return true from C and supply a FilterResultHandler of
 * the same type. Type 2 serves recallers from RecallConfig. Other types defer to the
 * superclass in m.
 */
public final class RecallConfigProvider extends android.support.v4.media.MultiRoleCallback {
    public final int type;

    public RecallConfigProvider(int type) {
        super(6);
        this.type = type;
    }

    @Override
    public final boolean C() {
        switch (this.type) {
            case 0:
            case 1:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final WidgetUtils h() {
        switch (this.type) {
            case 0:
                return new FilterResultHandler(0);
            case 1:
                return new FilterResultHandler(1);
            default:
                return null;
        }
    }

    @Override
    public List m(int key) {
        switch (this.type) {
            case 2:
                LinkedHashMap recallers = RecallConfig.recallStrategyCache;
                // The shared RecallConfig.recallStrategyCache is filled lazily and only while it
                // is empty. If anything has already put an entry there, these three defaults are
                // never added.
                if (recallers.isEmpty()) {
                    ArrayList appDrawer = new ArrayList();
                    appDrawer.add(new RecallEntry("algorithm_app_drawer"));
                    // Keys 1, 2 and 43 each map to a one-item list: a RecallEntry for the app
                    // drawer, a RecallEntry for the shortcut drawer, and a settings BaseRecaller
                    // built with false.
                    recallers.put(1, appDrawer);
                    ArrayList shortcutDrawer = new ArrayList();
                    shortcutDrawer.add(new RecallEntry("algorithm_shortcut_drawer"));
                    recallers.put(2, shortcutDrawer);
                    ArrayList settings = new ArrayList();
                    settings.add(new BaseRecaller("algorithm_setting", false));
                    recallers.put(43, settings);
                }

                // Returns the cached list object itself, so callers share it with the cache. A key
                // with no entry gives null; for example, m(3) on the default cache returns null.
                return (List) recallers.get(key);
            default:
                return super.m(key);
        }
    }

    @Override
    public final GlobalSearchHelper p() {
        switch (this.type) {
            case 0:
                return null;
            case 1:
                return null;
            default:
                return null;
        }
    }
}
