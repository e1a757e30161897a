// Stand-in for react-native-gesture-handler (needs the real React Native): no modules.
package com.swmansion.gesturehandler.react;

public class RNGestureHandlerPackage implements com.facebook.react.ReactPackage {
}
