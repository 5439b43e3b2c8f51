/*
 * Gson type token used to parse a JSON object into a String-to-String HashMap.
 */
package com.mi.globalminusscreen.maml.expand.cloud.repository;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
}
