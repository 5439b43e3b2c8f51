/*
 * Holds one hint configuration entry as five public string fields and renders them as text for
 * logging.
 */
package com.mi.selletec.ui.globalsearch.searchBar.hint.bean;

import androidx.annotation.NonNull;

import com.mi.selletec.common.annotation.KeepAll;

@KeepAll
public class HintServerConfig {
    public String type;
    public String backgroundWord;
    public String query;
    public String packageName;
    public String expId;

    /**
     * Stores each argument as given; no field is checked, so any of them may be null.
     */
    public HintServerConfig(String type,
                            String backgroundWord,
                            String query,
                            String packageName,
                            String expId) {
        this.type = type;
        this.backgroundWord = backgroundWord;
        this.query = query;
        this.packageName = packageName;
        this.expId = expId;
    }

    @NonNull
    @Override
    public String toString() {
        // A null field prints as the word null inside the quotes, e.g. type='null'.
        return "HintServerConfig{" +
                "type='" + type + '\'' +
                ", backgroundWord='" + backgroundWord + '\'' +
                ", query ='" + query + '\'' +
                ", packageName ='" + packageName + '\'' +
                ", expId = '" + expId +
                '\'' + '}';
    }
}
