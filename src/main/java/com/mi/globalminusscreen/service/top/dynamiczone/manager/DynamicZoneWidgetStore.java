/*
 * Keeps a single shared instance holding the application context, plus a static map from app
 * widget id to WidgetInfoEntity. Lookups go through the static getCachedWidgetInfo and need no
 * instance.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.manager;

import android.content.Context;

import app.util4.Logger2;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 动态卡片微件简单缓存
 */
public final class DynamicZoneWidgetStore {
    /**
     * ConcurrentHashMap allows access from several threads without extra locks, and it rejects
     * null keys and values.
     */
    public static final ConcurrentHashMap<Integer, WidgetInfoEntity> widgetCache = new ConcurrentHashMap<>();
    /**
     * volatile lets other threads see a fully built instance under double-checked locking.
     */
    public volatile static DynamicZoneWidgetStore instance;
    public Context appContext;
    
    
    public static DynamicZoneWidgetStore getInstance(Context context) {
        MethodRecorder.i(15122);
        if (instance == null) {
            try {
                synchronized (DynamicZoneWidgetStore.class) {
                    // Checked again under the lock so two racing threads cannot both create an
                    // instance.
                    if (instance == null) {
                        DynamicZoneWidgetStore store = new DynamicZoneWidgetStore();
                        // Keeps the application context rather than the caller's; a null context
                        // throws here.
                        store.appContext = context.getApplicationContext();
                        instance = store;
                    }
                }
            } catch (Throwable e) {
                // Ends the recorder pair before rethrowing.
                MethodRecorder.o(15122);
                throw e;
            }
        }
        DynamicZoneWidgetStore current = instance;
        MethodRecorder.o(15122);
        return current;
    }
    
    public static WidgetInfoEntity getCachedWidgetInfo(int appWidgetId) {
        MethodRecorder.i(15124);
        MethodRecorder.i(15125);
        Logger2.debug("DynamicZoneWidgetStore", "获取缓存 appWidgetId = " + appWidgetId);
        // The int key is boxed to Integer, and an id with no entry returns null.
        WidgetInfoEntity widgetInfo = widgetCache.get(appWidgetId);
        MethodRecorder.o(15125);
        MethodRecorder.o(15124);
        return widgetInfo;
    }
}
