/*
 * Captures the generic type List<String> so Gson can deserialize string lists.
 */
package com.mi.globalminusscreen.picker.repository.request;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclassing keeps the List<String> type argument visible at runtime despite erasure.
 */
class StringListTypeToken extends TypeToken<List<String>> {
}
