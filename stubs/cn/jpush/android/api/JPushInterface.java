// Stand-in for the JPush client, which is not served; its push server can't be had, so nothing arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context context) {
    }
}
