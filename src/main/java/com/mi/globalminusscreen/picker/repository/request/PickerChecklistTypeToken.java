/*
 * holds the List<String> type so Gson can parse the stored package checklist.
 */
package com.mi.globalminusscreen.picker.repository.request;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PickerChecklistTypeToken extends TypeToken<List<String>> {
}
