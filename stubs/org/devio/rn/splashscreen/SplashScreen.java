// Stand-in for react-native-splash-screen's SplashScreen: shows nothing, as the JavaScript that
// would hide the splash isn't here.
package org.devio.rn.splashscreen;

import android.app.Activity;

public class SplashScreen {
    public static void show(Activity activity) {
    }
}
