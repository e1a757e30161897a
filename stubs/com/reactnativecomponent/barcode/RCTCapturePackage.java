// Stand-in for an npm barcode scanner (needs the real React Native): no modules.
package com.reactnativecomponent.barcode;

public class RCTCapturePackage implements com.facebook.react.ReactPackage {
}
