/*
 * Gson type token that keeps the generic List of PickerStreamTemplate readable at runtime for
 * parsing.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;

import java.util.List;

class PickerCacheManager$1 extends TypeToken<List<PickerStreamTemplate>> {

    public PickerCacheManager$1() {
    }
}
