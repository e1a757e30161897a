// Stand-in for the maker's own library, not to be fetched: no modules.
package com.lsw.colorsense;

public class ColorSenseReactPackage implements com.facebook.react.ReactPackage {
}
