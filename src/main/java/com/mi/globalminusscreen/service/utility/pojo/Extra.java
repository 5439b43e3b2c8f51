package com.mi.globalminusscreen.service.utility.pojo;

import java.io.Serializable;
import java.util.Objects;

/**
 * One intent extra of a utilities category: UtilitiesUtil puts key and value on the launch intent.
 * Serializable, because Category is; compared by value, as Category's equals and hashCode take its
 * extra list.
 */
public class Extra implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Extra)) return false;
        Extra other = (Extra) o;
        return Objects.equals(key, other.key) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value);
    }
}
