// Stand-in for react-native-view-shot (needs the real React Native): no modules.
package fr.greweb.reactnativeviewshot;

public class RNViewShotPackage implements com.facebook.react.ReactPackage {
}
