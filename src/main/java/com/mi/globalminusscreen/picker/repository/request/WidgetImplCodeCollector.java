/*
 * Consumer that adds implementation codes to a set supplied by the caller, reading each item as
 * the type chosen by sourceType. getInstalledImplCodes creates one collector per source, and all
 * of them share a single set.
 */
package com.mi.globalminusscreen.picker.repository.request;

import android.text.TextUtils;

import com.mi.globalminusscreen.base.report.entity.ItemUploadInfo;
import com.mi.globalminusscreen.base.report.entity.MamlUploadInfo;
import com.mi.globalminusscreen.base.report.entity.WidgetUploadInfo;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;

import java.util.HashSet;
import java.util.function.Consumer;

public final class WidgetImplCodeCollector implements Consumer {
    // 0: WidgetInfoEntity, 1: WidgetUploadInfo, other: MamlUploadInfo
    public final int sourceType;

    /**
     * Shared with the caller and changed in place; no copy is made.
     */
    public final HashSet implCodes;

    public WidgetImplCodeCollector(HashSet codes, int type) {
        this.sourceType = type;
        this.implCodes = codes;
    }

    @Override
    public final void accept(Object it) {
        // An item whose type differs from the one sourceType expects fails with
        // ClassCastException.
        switch (sourceType) {
            // Repository entities count whenever their code is non-empty, with no isMiuiWidget
            // check.
            case 0:
                WidgetInfoEntity entity = (WidgetInfoEntity) it;
                if (!TextUtils.isEmpty(entity.implUniqueCode)) {
                    String entityCode = entity.implUniqueCode;
                    implCodes.add(entityCode);
                    return;
                }
                return;
            // Launcher widget infos count only when isMiuiWidget() is true and the code is
            // non-empty.
            case 1:
                ItemUploadInfo widgetInfo = (WidgetUploadInfo) it;
                boolean miuiOrDefaultApk = widgetInfo.isMiuiWidget();
                if (!miuiOrDefaultApk || TextUtils.isEmpty(widgetInfo.getImplUniqueCode())) {
                    return;
                }
                String widgetCode = widgetInfo.getImplUniqueCode();
                implCodes.add(widgetCode);
                return;
            // Any other source type, including 2 from getInstalledImplCodes, is read as
            // MamlUploadInfo under the same rule as type 1.
            default:
                ItemUploadInfo mamlInfo = (MamlUploadInfo) it;
                boolean miuiOrDefaultApk2 = mamlInfo.isMiuiWidget();
                if (!miuiOrDefaultApk2 || TextUtils.isEmpty(mamlInfo.getImplUniqueCode())) {
                    return;
                }
                String mamlCode = mamlInfo.getImplUniqueCode();
                implCodes.add(mamlCode);
                return;
        }
    }
}
