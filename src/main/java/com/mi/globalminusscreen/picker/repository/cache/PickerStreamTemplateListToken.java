/*
 * Gson TypeToken subclass that keeps the full List<PickerStreamTemplate> type at runtime, so Gson
 * can build a list of that element type when deserializing.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;

import java.util.List;

class PickerStreamTemplateListToken extends TypeToken<List<PickerStreamTemplate>> {
    public PickerStreamTemplateListToken() {
    }
}
