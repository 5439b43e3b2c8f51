package com.mi.selletec.ui.globalsearch.vocabulary.bean;

import androidx.annotation.NonNull;

import com.mi.selletec.common.annotation.KeepAll;

import strings.StringBuilders;

import java.util.List;

@KeepAll
public class WidgetDictionary {
    public String widget;
    public List<String> words;

    @NonNull
    @Override
    public String toString() {
        // Output reads WidgetDictionary{widget='…', words=…}; a null widget prints as null.
        return StringBuilders.appendAndToString(new StringBuilder("WidgetDictionary{widget='").append(widget).append("', words="), words, '}');
    }
}
