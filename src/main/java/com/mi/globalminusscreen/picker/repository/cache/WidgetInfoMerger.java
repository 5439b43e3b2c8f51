/*
 * Merges widget info from a source map into infoMap, and optionally extraInfoMap, as a BiConsumer
 * over key and Info pairs. For a new key the source object itself is stored, so both maps can hold
 * the same instance. A key already present gets the source's widgets appended, skipping
 * implUniqueCodes it already holds. After each merge, every non-MIUI widget of the merged infoMap
 * entry is indexed by implUniqueCode into widgetMap and widgetLabelMap.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

/**
 * 将{@link com.mi.globalminusscreen.picker.repository.response.PickerDataResponse.Info}信息
 * 合并至{@link #infoMap}（及{@link #extraInfoMap}）中，并按implUniqueCode对相同key中的{@link com.mi.globalminusscreen.picker.repository.response.PickerDataResponse.Widget}去重
 * 同时将合并后非MIUI的{@link com.mi.globalminusscreen.picker.repository.response.PickerDataResponse.Widget}和对应的小写“应用名·标题”描述写入
 * {@link #widgetMap}和{@link #widgetLabelMap}中
 */
public final class WidgetInfoMerger implements BiConsumer<String, PickerDataResponse.Info> {

    public final ConcurrentHashMap<String, PickerDataResponse.Info> infoMap;
    public final ConcurrentHashMap<String, PickerDataResponse.Info> extraInfoMap;
    public final ConcurrentHashMap<String, PickerDataResponse.BaseWidget> widgetMap;
    public final ConcurrentHashMap<String, String> widgetLabelMap;

    public WidgetInfoMerger(ConcurrentHashMap<String, PickerDataResponse.Info> infoMap, ConcurrentHashMap<String, PickerDataResponse.Info> extraInfoMap, ConcurrentHashMap<String, PickerDataResponse.BaseWidget> widgetMap, ConcurrentHashMap<String, String> widgetLabelMap) {
        this.infoMap = infoMap;
        this.extraInfoMap = extraInfoMap;
        this.widgetMap = widgetMap;
        this.widgetLabelMap = widgetLabelMap;
    }

    @Override
    public void accept(String key, PickerDataResponse.Info src) {
        PickerDataResponse.Info info = infoMap.get(key);
        if (info != null) {
            // With existing widgets null, the source list is copied with no de-duplication. When
            // the key already exists, src.widgets must be non-null, or addAll or the loop throws
            // NullPointerException.
            if (info.widgets == null) {
                info.widgets = new LinkedList<>();
                info.widgets.addAll(src.widgets);
            } else {
                // Example: existing codes {a, b} and source [b, c, c] add c once, giving [a, b,
                // c]. Duplicates already in the existing list are not removed.
                HashSet<String> widgetCodes = new HashSet<>();
                for (PickerDataResponse.Widget widget : info.widgets) {
                    widgetCodes.add(widget.implUniqueCode);
                }
                for (PickerDataResponse.Widget widget : src.widgets) {
                    if (!widgetCodes.contains(widget.implUniqueCode)) {
                        info.widgets.add(widget);
                        widgetCodes.add(widget.implUniqueCode);
                    }
                }
            }
        } else {
            info = src;
            infoMap.put(key, info);
        }
        // A null extraInfoMap skips this step. If both maps hold the same instance, this pass
        // finds every code already present and adds nothing.
        if (extraInfoMap != null) {
            PickerDataResponse.Info extraInfo = extraInfoMap.get(key);
            if (extraInfo != null) {
                if (extraInfo.widgets == null) {
                    extraInfo.widgets = new LinkedList<>();
                    extraInfo.widgets.addAll(src.widgets);
                } else {
                    HashSet<String> widgetCodes = new HashSet<>();
                    for (PickerDataResponse.Widget widget : extraInfo.widgets) {
                        widgetCodes.add(widget.implUniqueCode);
                    }
                    for (PickerDataResponse.Widget widget : src.widgets) {
                        if (!widgetCodes.contains(widget.implUniqueCode)) {
                            extraInfo.widgets.add(widget);
                            widgetCodes.add(widget.implUniqueCode);
                        }
                    }
                }
            } else {
                extraInfoMap.put(key, src);
            }
        }
        // The whole merged list is indexed again on each call, not only new widgets, so a later
        // widget with the same code overwrites the earlier entry.
        List<PickerDataResponse.Widget> widgets = info.widgets;
        if (widgets != null && !widgets.isEmpty()) {
            for (PickerDataResponse.Widget widget : widgets) {
                // MIUI widgets and widgets without widgetImplInfo never enter widgetMap or widgetLabelMap.
                if (widget.widgetImplInfo == null || widget.widgetImplInfo.isMiuiWidget) {
                    continue;
                }
                // ConcurrentHashMap rejects null keys, so a non-MIUI widget with a null
                // implUniqueCode throws NullPointerException here.
                widgetMap.put(widget.implUniqueCode, widget);
                // Example: app name "Clock" and title "World Time" give "clock·world time". A null
                // appName gives "null·world time". Lowercasing uses the default locale.
                widgetLabelMap.put(widget.implUniqueCode,
                        (info.appName + "·" + widget.widgetImplInfo.widgetTitle).toLowerCase());
            }
        }
    }
}
