// Stand-in for React Native's ReadableMap, backed by a plain map.
package com.facebook.react.bridge;

import java.util.HashMap;

public class ReadableMap extends HashMap<String, Object> {
    public boolean hasKey(String name) {
        return containsKey(name);
    }

    /**
     * A missing key throws NullPointerException here, not React Native's NoSuchKeyException.
     */
    public boolean getBoolean(String name) {
        return (Boolean) get(name);
    }

    public double getDouble(String name) {
        return ((Number) get(name)).doubleValue();
    }

    public int getInt(String name) {
        return ((Number) get(name)).intValue();
    }

    public String getString(String name) {
        return (String) get(name);
    }
}
