/*
 * Adds non-empty implUniqueCode strings from each accepted record to a caller-supplied set, so
 * duplicates collapse into one entry. kind picks the record type: 0 reads a WidgetInfoEntity, 1 a
 * WidgetUploadInfo and any other value a MamlUploadInfo, and the last two count only when
 * isMiuiWidget is true.
 */
package com.mi.globalminusscreen.picker.repository.request;

import android.text.TextUtils;

import com.mi.globalminusscreen.base.report.entity.MamlUploadInfo;
import com.mi.globalminusscreen.base.report.entity.WidgetUploadInfo;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;

import java.util.HashSet;
import java.util.function.Consumer;

public final class UniqueCodeCollector implements Consumer {

    public final int kind;
    public final HashSet codes;

    /**
     * The set is stored, not copied, so the caller sees every code added through accept.
     */
    public UniqueCodeCollector(HashSet hashSet, int kind) {
        this.kind = kind;
        this.codes = hashSet;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                WidgetInfoEntity widgetInfoEntity = (WidgetInfoEntity) obj;
                if (!TextUtils.isEmpty(widgetInfoEntity.implUniqueCode)) {
                     codes.add(widgetInfoEntity.implUniqueCode);
                    return;
                }
                return;
            case 1:
                WidgetUploadInfo widgetRecord = (WidgetUploadInfo) obj;
                // Skips the record unless it is a MIUI widget and its code is non-empty, so null
                // or empty codes never enter the set.
                if (!widgetRecord.isMiuiWidget() || TextUtils.isEmpty(widgetRecord.getImplUniqueCode())) {
                    return;
                }
                 codes.add(widgetRecord.getImplUniqueCode());
                return;
            default:
                MamlUploadInfo mamlRecord = (MamlUploadInfo) obj;
                if (!mamlRecord.isMiuiWidget() || TextUtils.isEmpty(mamlRecord.getImplUniqueCode())) {
                    return;
                }
                codes.add(mamlRecord.getImplUniqueCode());
                return;
        }
    }

}
