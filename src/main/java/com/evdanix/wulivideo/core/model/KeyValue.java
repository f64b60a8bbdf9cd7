/*
 * Pair of a name string and a value string, set by the constructor and read through getters; the
 * fields are package-private.
 */
package com.evdanix.wulivideo.core.model;

public class KeyValue {
    String name;
    String value;

    public KeyValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
