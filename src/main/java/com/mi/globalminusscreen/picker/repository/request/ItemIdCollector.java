/*
 * Collects implementation codes from a stream of items into a shared set, and kind decides how
 * each item is read: 0 treats items as stored widget entities, 1 as widget upload records, and any
 * other value as maml upload records. Only non-empty codes are added, and upload records count
 * only when isMiuiWidget is true; the set drops duplicates.
 */
package com.mi.globalminusscreen.picker.repository.request;

import android.text.TextUtils;

import com.mi.globalminusscreen.base.report.entity.MamlUploadInfo;
import com.mi.globalminusscreen.base.report.entity.WidgetUploadInfo;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;

import java.util.HashSet;
import java.util.function.Consumer;

public final class ItemIdCollector implements Consumer {
    public final int kind;
    /**
     * Supplied by the caller and only added to here, so several collectors can fill one set.
     */
    public final HashSet codes;

    public ItemIdCollector(HashSet codes, int kind) {
        this.kind = kind;
        this.codes = codes;
    }

    @Override
    public final void accept(Object item) {
        // An item of the wrong type for this kind throws ClassCastException at the cast.
        switch (this.kind) {
            case 0:
                WidgetInfoEntity entity = (WidgetInfoEntity) item;
                if (!TextUtils.isEmpty(entity.implUniqueCode)) {
                    String implUniqueCode = entity.implUniqueCode;
                    this.codes.add(implUniqueCode);
                    break;
                }
                break;
            case 1:
                WidgetUploadInfo widgetInfo = (WidgetUploadInfo) item;
                if (widgetInfo.isMiuiWidget() && !TextUtils.isEmpty(widgetInfo.getImplUniqueCode())) {
                    String implUniqueCode = widgetInfo.getImplUniqueCode();
                    this.codes.add(implUniqueCode);
                    break;
                }
                break;
            default:
                MamlUploadInfo mamlInfo = (MamlUploadInfo) item;
                if (mamlInfo.isMiuiWidget() && !TextUtils.isEmpty(mamlInfo.getImplUniqueCode())) {
                    String implUniqueCode = mamlInfo.getImplUniqueCode();
                    this.codes.add(implUniqueCode);
                    break;
                }
                break;
        }
    }
}
