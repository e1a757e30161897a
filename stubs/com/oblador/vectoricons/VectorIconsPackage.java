// Stand-in for react-native-vector-icons (needs the real React Native): no modules.
package com.oblador.vectoricons;

public class VectorIconsPackage implements com.facebook.react.ReactPackage {
}
