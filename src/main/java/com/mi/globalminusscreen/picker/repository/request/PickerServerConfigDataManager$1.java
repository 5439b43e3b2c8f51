/*
 * Gson type token that keeps List<String> available at runtime for parsing.
 */
package com.mi.globalminusscreen.picker.repository.request;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PickerServerConfigDataManager$1 extends TypeToken<List<String>> {

    public PickerServerConfigDataManager$1() {
    }
}
