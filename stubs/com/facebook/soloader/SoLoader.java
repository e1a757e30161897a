// Stand-in for SoLoader: there is no native code to load here (the real one throws under Robolectric).
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
