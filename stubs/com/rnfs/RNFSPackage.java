// Stand-in for react-native-fs (needs the real React Native): no modules.
package com.rnfs;

public class RNFSPackage implements com.facebook.react.ReactPackage {
}
