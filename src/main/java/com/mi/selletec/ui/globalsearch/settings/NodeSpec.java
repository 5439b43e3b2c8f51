/*
 * Answers the MultiRoleCallback hooks by kind. Kinds 0 and 1 return true from G and build a
 * TaskRunnable of the same kind from i. Kind 2 serves recaller lists from the shared RecallConfig
 * cache. t returns null for every kind, and the other hooks give any unmatched kind false, null or
 * the superclass result.
 */
package com.mi.selletec.ui.globalsearch.settings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.mi.selletec.strategy.local.recall.RecallConfig;

import app.recall.BaseRecaller;
import app.recall.RecallEntry;
import com.mi.selletec.ui.globalsearch.utils.SearchUtils;
import app.config4.ConfigSyncManager;

public final class NodeSpec extends android.support.v4.media.MultiRoleCallback {
    public final int kind;

    public NodeSpec(int kind) {
        super(4);
        this.kind = kind;
    }

    @Override
    public final boolean G() {
        switch (this.kind) {
            case 0:
                return true;
            case 1:
                return true;
        }
        // Kind 2 and every other kind fall through to false.
        return false;
    }

    @Override
    public final ConfigSyncManager t() {
        switch (this.kind) {
            case 0:
                return null;
            case 1:
                return null;
        }
        // Every kind, including 0 and 1, yields null from t.
        return null;
    }

    @Override
    public final SearchUtils i() {
        switch (this.kind) {
            case 0:
                return new TaskRunnable(0);
            case 1:
                return new TaskRunnable(1);
        }
        // TaskRunnable has to be a SearchUtils subtype; other kinds get no runnable.
        return null;
    }

    @Override
    public List p(int recallType) {
        LinkedHashMap cache;
        switch (this.kind) {
            case 2:
                cache = RecallConfig.recallGroupCache;
                // Fill the shared recaller map on first use.
                if (cache.isEmpty()) {
                    ArrayList appRecallers = new ArrayList<>();
                    appRecallers.add(new RecallEntry("algorithm_app_drawer"));
                    cache.put(1, appRecallers);
                    ArrayList shortcutRecallers = new ArrayList<>();
                    shortcutRecallers.add(new RecallEntry("algorithm_shortcut_drawer"));
                    cache.put(2, shortcutRecallers);
                    ArrayList settingRecallers = new ArrayList<>();
                    settingRecallers.add(new BaseRecaller("algorithm_setting", false));
                    cache.put(43, settingRecallers);
                }

                // A recallType without an entry, such as 5, returns null from the map lookup.
                return (List) cache.get(recallType);
            default:
                return super.p(recallType);
        }
    }

}
