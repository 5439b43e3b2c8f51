/*
 * Gson TypeToken subclass that keeps the List<String> type argument at runtime.
 */
package com.mi.globalminusscreen.service.top.shortcuts.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ShortCutsHelper$2 extends TypeToken<List<String>> {
    public ShortCutsHelper$2() {
    }
}
