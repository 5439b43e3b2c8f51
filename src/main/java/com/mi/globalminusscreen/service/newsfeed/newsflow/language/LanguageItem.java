/*
 * Holds one supported country from the news config: its code, its language codes, market codes and
 * locale display names. MsnNewsConfigManger fills the fields directly, since they are
 * package-private.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow.language;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;

public class LanguageItem {

    String country;
    List<String> languages;
    String displayCountry;
    List<String> displayLanguageList;
    List<String> marketCodes;

    /**
     * Only the display-language list is created here. The other lists and strings stay null until
     * the config parser assigns them.
     */
    public LanguageItem() {
        displayLanguageList = new ArrayList<>();
    }

    public String getCountry() {
        MethodRecorder.i(12144);
        MethodRecorder.o(12144);
        return country;
    }

    public String getDisplayCountry() {
        MethodRecorder.i(12143);
        MethodRecorder.o(12143);
        return displayCountry;
    }

    public List<String> getDisplayLanguageList() {
        MethodRecorder.i(12146);
        MethodRecorder.o(12146);
        return displayLanguageList;
    }

    public List<String> getLanguages() {
        MethodRecorder.i(12145);
        MethodRecorder.o(12145);
        return languages;
    }
}
