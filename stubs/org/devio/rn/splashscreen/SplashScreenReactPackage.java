// Stand-in for react-native-splash-screen (needs the real React Native): no modules.
package org.devio.rn.splashscreen;

public class SplashScreenReactPackage implements com.facebook.react.ReactPackage {
}
