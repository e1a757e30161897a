// Stand-in for React Native's MainReactPackage: no modules.
package com.facebook.react.shell;

public class MainReactPackage implements com.facebook.react.ReactPackage {
}
