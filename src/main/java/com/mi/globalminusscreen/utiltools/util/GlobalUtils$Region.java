package com.mi.globalminusscreen.utiltools.util;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Locale;

/**
 * Each constant pairs a region code with a locale language, and isSame requires both to match.
 */
public enum GlobalUtils$Region {
    CHINA("CN", "zh"), INDIA("IN", "en");

    private final String mRegionCode;

    private final String mLocaleLang;

    GlobalUtils$Region(String code, String lang) {
        mRegionCode = code;
        mLocaleLang = lang;
    }

    private String getCode() {
        MethodRecorder.i(8828);
        String str = mRegionCode;
        MethodRecorder.o(8828);
        return str;
    }

    private String getLang() {
        MethodRecorder.i(8829);
        String str = mLocaleLang;
        MethodRecorder.o(8829);
        return str;
    }

    /**
     * A null locale throws NullPointerException, while a null code just gives false. For example,
     * "IN" with an English locale matches INDIA.
     */
    public boolean isSame(String code, Locale locale) {
        MethodRecorder.i(8830);
        boolean equals = (mRegionCode.equals(code) && mLocaleLang.equals(locale.getLanguage()));
        MethodRecorder.o(8830);
        return equals;
    }

    public boolean isSameRegionCode(String code) {
        MethodRecorder.i(8831);
        boolean equals = mRegionCode.equals(code);
        MethodRecorder.o(8831);
        return equals;
    }
}
