/*
 * Fills a HashMap the caller supplies, one element per accept call. kind fixes which cast and key
 * apply: infos are keyed by package or id, widgets by impl code. The map is the only shared state
 * and is written directly, so a later element with an equal key replaces the earlier one.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import android.text.TextUtils;

import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;

import java.util.HashMap;
import java.util.function.Consumer;

/**
 * Puts infos (kind 0, keyed by package or id) or widgets (other kinds, keyed by impl code) into a map.
 */
public final class WidgetMapCollector implements Consumer {
    public final int kind;
    public final HashMap widgetMap;

    public WidgetMapCollector(HashMap map, int type) {
        this.kind = type;
        this.widgetMap = map;
    }

    @Override
    public final void accept(Object item) {
        switch (kind) {
            case 0: {
                PickerDataResponse.Info info = (PickerDataResponse.Info) item;
                // A non-empty package wins. An info with package "p" and id "7" is stored under
                // "p"; with an empty package it goes under "7".
                String id = !TextUtils.isEmpty(info.appPackage) ? info.appPackage : info.id;
                widgetMap.put(id, info);
                return;
            }
            case 1: {
                PickerDataResponse.Widget widget = (PickerDataResponse.Widget) item;
                // Kind 1 expects Widget items only.
                String id = widget.implUniqueCode;
                widgetMap.put(id, widget);
                return;
            }
            default:
                PickerDataResponse.BaseWidget baseWidget;
                // Kind 2 expects Widget items, and every kind from 3 upward expects Maml. Both are
                // stored as BaseWidget under their impl code, and an element of the wrong type
                // throws ClassCastException.
                if (kind == 2) {
                    PickerDataResponse.Widget widget = (PickerDataResponse.Widget) item;
                    baseWidget = widget;
                } else if (kind == 3) {
                    PickerDataResponse.Maml widget = (PickerDataResponse.Maml) item;
                    baseWidget = widget;
                } else {
                    PickerDataResponse.Maml widget = (PickerDataResponse.Maml) item;
                    baseWidget = widget;
                }
                String id = baseWidget.implUniqueCode;
                widgetMap.put(id, baseWidget);
        }
    }
}
