package com.mi.globalminusscreen.service.track;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper;

import app.assistant.TopCardDelegate;

import java.util.HashSet;
import java.util.function.Supplier;
import java.util.zip.CRC32;

import org.apache.commons.compress.archivers.zip.X5455_ExtendedTimestamp;
import org.apache.commons.compress.archivers.zip.X7875_NewUnix;
import org.apache.commons.compress.archivers.zip.ZipEightByteInteger;

/**
 * One Supplier class serves many values, chosen by type; every get() call builds a new result, so
 * returned objects are never shared between calls.
 */
public final class TrackObjectSupplier implements Supplier {

    public final int type;

    public TrackObjectSupplier(int type) {
        this.type = type;
    }

    @Override
    public final Object get() {
        // Types 0 to 11 give report-property strings, mostly "1"/"0" flags; 12 to 25 give new zip
        // extra-field objects; 26 an 8192-byte buffer; any other type, including negative ones, an
        // 8192-char buffer.
        switch (this.type) {
            case 0:
                return PrivacyConsent.isPersonalizedServiceEnabled() ? "1" : "0";
            case 1:
                int intProperty = AnalyticsTracker.getIntProperty();
                // -1 means unset and is reported as an empty string.
                return intProperty != -1 ? String.valueOf(intProperty) : "";
            case 2:
                return com.bumptech.glide.d_2.y("operation_config_group_for_report", "default");
            case 3:
                return String.valueOf(AppUtils.getVersionCode());
            case 4:
                return AnalyticsTracker.getStringProperty();
            case 5:
                return ShortCutsHelper.getInstance().isShortcutsModified() ? "1" : "0";
            case 6:
                return AnalyticsTracker.getExtraProperty();
            case 7:
                {
                    HashSet events = OneTrackManager.widgetEvents;
                    return "";
                }
            case 8:
                // Reports "1" if either the user-edit flag is set or the shortcuts were edited.
                if (com.bumptech.glide.d_2.l("user_edit", false) || ShortCutsHelper.getInstance().isShortcutsModified()) {
                    return "1";
                }
                return "0";
            case 9:
                return com.bumptech.glide.d_2.l("user_widget_add", false) ? "1" : "0";
            case 10:
                return ShortCutsHelper.getInstance().isRecommendAvailable() ? "1" : "0";
            case 11:
                return TopCardDelegate.isRecommendAppsOpen() ? "1" : "0";
            case 12:
                org.apache.commons.compress.archivers.zip.b_2 extraField = new org.apache.commons.compress.archivers.zip.b_2();
                extraField.h = "";
                extraField.j = new CRC32();
                return extraField;
            case 13:
                org.apache.commons.compress.archivers.zip.r_2 rField = new org.apache.commons.compress.archivers.zip.r_2();
                return rField;
            case 14:
                org.apache.commons.compress.archivers.zip.l_2 timeField = new org.apache.commons.compress.archivers.zip.l_2();
                // All three timestamps start as the shared ZipEightByteInteger.ZERO constant.
                ZipEightByteInteger zipEightByteInteger2 = ZipEightByteInteger.ZERO;
                timeField.g = zipEightByteInteger2;
                timeField.h = zipEightByteInteger2;
                timeField.i = zipEightByteInteger2;
                return timeField;
            case 15:
                return new org.apache.commons.compress.archivers.zip.m_2(org.apache.commons.compress.archivers.zip.m_2.i);
            case 16:
                return new org.apache.commons.compress.archivers.zip.n_2(org.apache.commons.compress.archivers.zip.n_2.i);
            case 17:
                return new org.apache.commons.compress.archivers.zip.o_2(org.apache.commons.compress.archivers.zip.o_2.i);
            case 18:
                return new org.apache.commons.compress.archivers.zip.p_2(org.apache.commons.compress.archivers.zip.p_2.j);
            case 19:
                return new org.apache.commons.compress.archivers.zip.q_2(org.apache.commons.compress.archivers.zip.q_2.i);
            case 20:
                org.apache.commons.compress.archivers.zip.g_2 gField = new org.apache.commons.compress.archivers.zip.g_2();
                return gField;
            case 21:
                return new X5455_ExtendedTimestamp();
            case 22:
                return new X7875_NewUnix();
            case 23:
                return new org.apache.commons.compress.archivers.zip.e_2();
            case 24:
                return new org.apache.commons.compress.archivers.zip.i();
            case 25:
                return new org.apache.commons.compress.archivers.zip.h_2();
            case 26:
                // A new array per call, so callers may write into it freely.
                return new byte[8192];
            default:
                return new char[8192];
        }
    }
}
