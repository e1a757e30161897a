// Stand-in for Tencent MTA's StatService: page statistics go to MTA's server, which can't be had, so
// nothing is collected.
package com.tencent.stat;

import android.app.Application;

public class StatService {
    public static void registerActivityLifecycleCallbacks(Application application) {
    }
}
