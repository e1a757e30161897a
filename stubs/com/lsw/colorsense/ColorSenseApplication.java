// Stand-in for the maker's own library, not to be fetched: nothing to set up.
package com.lsw.colorsense;

import android.content.Context;

public class ColorSenseApplication {
    public static void init(Context context) {
    }
}
