/*
 * Builds the copies of widget items used when replacing a widget. Each factory method creates a
 * new app widget or MaML item, copies the source's fields with cloneFrom, and keeps a reference to
 * the source in mSourceItemInfo. The outer class cannot be instantiated.
 */
package com.mi.globalminusscreen.widget.iteminfo;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;

import androidx.annotation.NonNull;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * 替换小部件
 */
public class ReplaceWidgetItemInfo {
    private ReplaceWidgetItemInfo() {}

    public static class ReplaceAppWidgetItemInfo extends AppWidgetItemInfo {
        public AppWidgetItemInfo mSourceItemInfo;

        public ReplaceAppWidgetItemInfo(AppWidgetProviderInfo info) {
            super(info);
        }

        public ReplaceAppWidgetItemInfo(ComponentName componentName) {
            super(componentName);
        }

        @Override
        public void cloneFrom(AppWidgetItemInfo from) {
            MethodRecorder.i(17231);
            super.cloneFrom(from);
            // Keeps the original object, not a copy, so later changes to the source show through
            // mSourceItemInfo.
            mSourceItemInfo = from;
            MethodRecorder.o(17231);
        }
    }

    public static class ReplaceMaMlWidgetItemInfo extends MaMlItemInfo {
        public MaMlItemInfo mSourceItemInfo;
        // 是否是item升级
        public boolean isMaMlUpdate = false;

        @Override
        @NonNull
        public void cloneFrom(MaMlItemInfo source) {
            MethodRecorder.i(17262);
            super.cloneFrom(source);
            this.mSourceItemInfo = source;
            MethodRecorder.o(17262);
        }
    }

    public static ReplaceMaMlWidgetItemInfo createMaMlWidgetItemInfo(@NonNull MaMlItemInfo source) {
        MethodRecorder.i(17252);
        // The no-argument MaMlItemInfo constructor sets shouldWrap and item type 2 before
        // cloneFrom copies the rest.
        ReplaceMaMlWidgetItemInfo replaceMaMlWidgetItemInfo = new ReplaceMaMlWidgetItemInfo();
        replaceMaMlWidgetItemInfo.cloneFrom(source);
        MethodRecorder.o(17252);
        return replaceMaMlWidgetItemInfo;
    }

    public static ReplaceAppWidgetItemInfo createAppWidgetItemInfo(@NonNull AppWidgetItemInfo source) {
        MethodRecorder.i(17251);
        ReplaceAppWidgetItemInfo replaceAppWidgetItemInfo;
        // Prefers the provider component when it is set and otherwise builds from providerInfo;
        // either way cloneFrom then copies the remaining fields.
        if (source.provider != null) {
            replaceAppWidgetItemInfo = new ReplaceAppWidgetItemInfo(source.provider);
        } else {
            replaceAppWidgetItemInfo = new ReplaceAppWidgetItemInfo(source.providerInfo);
        }
        replaceAppWidgetItemInfo.cloneFrom(source);
        MethodRecorder.o(17251);
        return replaceAppWidgetItemInfo;
    }
}
