// Stand-in for the maker's own library, not to be fetched: no modules.
package com.lsw.colorpicker;

public class ColorPickerPackage implements com.facebook.react.ReactPackage {
}
