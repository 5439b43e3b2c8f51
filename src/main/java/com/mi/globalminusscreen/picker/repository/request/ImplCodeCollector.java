/*
 * Adds implUniqueCode values from one of three record kinds to a set the caller supplies, so
 * several collectors can fill the same set in turn. Blank codes are skipped, and a code seen twice
 * is kept once.
 */
package com.mi.globalminusscreen.picker.repository.request;

import android.text.TextUtils;

import com.mi.globalminusscreen.base.report.entity.MamlUploadInfo;
import com.mi.globalminusscreen.base.report.entity.WidgetUploadInfo;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;

import java.util.HashSet;
import java.util.function.Consumer;

public final class ImplCodeCollector implements Consumer {

    public final int kind;
    /**
     * Owned by the caller and changed in place; accept returns nothing.
     */
    public final HashSet implCodes;

    public ImplCodeCollector(HashSet hashSet, int kind) {
        this.kind = kind;
        this.implCodes = hashSet;
    }

    // kind 0: widget entities, 1: MIUI widget uploads, otherwise MIUI MaML uploads
    public final void accept(Object t) {
        int i = this.kind;
        HashSet codes = this.implCodes;
        switch (i) {
            case 0:
                WidgetInfoEntity widgetInfo = (WidgetInfoEntity) t;
                if (!TextUtils.isEmpty(widgetInfo.implUniqueCode)) {
                codes.add(widgetInfo.implUniqueCode);
                }
                break;
            case 1:
                WidgetUploadInfo miuiWidget = (WidgetUploadInfo) t;
                // Upload records count only when they are MIUI widgets; entities at kind 0 have no
                // such check.
                if (miuiWidget.isMiuiWidget()) {
                    if (!TextUtils.isEmpty(miuiWidget.getImplUniqueCode())) {
                        codes.add(miuiWidget.getImplUniqueCode());
                    }
                }
                break;
            // Any kind other than 0 or 1, such as the 2 used by collectUniqueCodes, is read as
            // MaML upload info.
            default:
                MamlUploadInfo miuiMaml = (MamlUploadInfo) t;
                if (miuiMaml.isMiuiWidget()) {
                    if (!TextUtils.isEmpty(miuiMaml.getImplUniqueCode())) {
                        codes.add(miuiMaml.getImplUniqueCode());
                    }
                }
                break;
        }
    }
}
