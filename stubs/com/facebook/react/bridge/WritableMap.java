// Stand-in for React Native's WritableMap, backed by a plain map.
package com.facebook.react.bridge;

public class WritableMap extends ReadableMap {
    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }
}
