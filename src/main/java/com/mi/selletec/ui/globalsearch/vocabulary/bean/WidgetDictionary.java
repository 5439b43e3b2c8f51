/*
 * Data holder pairing a widget string with a list of words; toString prints both fields, and a
 * null field prints as "null".
 */
package com.mi.selletec.ui.globalsearch.vocabulary.bean;

import androidx.annotation.NonNull;

import com.mi.selletec.common.annotation.KeepAll;

import java.util.List;

@KeepAll
public class WidgetDictionary {
    public String widget;
    public List<String> words;

    @NonNull
    @Override
    public String toString() {
        return new StringBuilder("WidgetDictionary{widget='").append(widget).append("', words=").append(words).append('}').toString();
    }
}
