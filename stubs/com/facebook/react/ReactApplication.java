// Stand-in for React Native's ReactApplication: its bridge is native code that can't run here.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
