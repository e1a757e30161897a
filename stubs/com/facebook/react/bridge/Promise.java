// Stand-in for React Native's Promise, which settles a JavaScript promise.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String message);
}
