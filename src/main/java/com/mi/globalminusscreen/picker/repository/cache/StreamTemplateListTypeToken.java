/*
 * Gson TypeToken subclass capturing List<PickerStreamTemplate>, whose element type would otherwise
 * be lost to erasure during parsing.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;

import java.util.List;

class StreamTemplateListTypeToken extends TypeToken<List<PickerStreamTemplate>> {
    public StreamTemplateListTypeToken() {
    }
}
