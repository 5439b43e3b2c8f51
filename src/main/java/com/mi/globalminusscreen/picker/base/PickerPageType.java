/*
 * Fixed set of picker page kinds, each carrying the lower-case string that getValue returns. Those
 * strings do not always follow the constant names: SEARCH maps to "search_app_list" and
 * HOME_THIRD_PARTY_DETAIL maps to "third_party_detail".
 */
package com.mi.globalminusscreen.picker.base;

import androidx.annotation.NonNull;

import com.miui.ixnefen.block.core.MethodRecorder;

public enum PickerPageType {
    HOME("home"),
    HOME_DETAIL("home_detail"),
    HOME_THIRD_PARTY_DETAIL("third_party_detail"),
    SEARCH("search_app_list"),
    SEARCH_RESULT("search_result"),
    SEARCH_RESULT_DETAIL("search_result_detail"),
    PAGE_ICON_SECOND_HOME("icon_second_home"),
    PAGE_ICON_SECOND_DETAIL("icon_second_detail"),
    PAGE_ICON_POPUP("icon_popup"),
    PAGE_ICON_POPUP_DETAIL("icon_popup_detail"),
    PAGE_APP_FINDER_DETAIL("app_finder_detail"),
    SHORTCUT_DETAIL("shortcut_detail"),
    PUSH_DETAIL("push_detail"),
    PAGE_EDIT("edit"),
    OTHER("other");

    private final String value;

    PickerPageType(String value) {
        this.value = value;
    }

    @NonNull
    public String getValue() {
        MethodRecorder.i(16299);
        String value = this.value;
        MethodRecorder.o(16299);
        return value;
    }
}
