// Stand-in for Tencent MTA's crash callback.
package com.tencent.stat;

public interface StatCrashCallback {
    void onJniNativeCrash(String tombstoneMsg);

    void onJavaCrash(Thread thread, Throwable throwable);
}
