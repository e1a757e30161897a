// Stand-in for Tencent MTA's crash reporter: Java crash capture hands each uncaught exception to the
// callbacks, then to the handler it replaced. No native crash happens on a JVM.
package com.tencent.stat;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatCrashReporter {
    private static StatCrashReporter sReporter;
    private final List<StatCrashCallback> mCallbacks = new CopyOnWriteArrayList<>();

    public static synchronized StatCrashReporter getStatCrashReporter(Context context) {
        if (sReporter == null) sReporter = new StatCrashReporter();
        return sReporter;
    }

    public void setJavaCrashHandlerStatus(boolean enabled) {
        if (!enabled) return;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            for (StatCrashCallback callback : mCallbacks) callback.onJavaCrash(thread, throwable);
            if (previous != null) previous.uncaughtException(thread, throwable);
        });
    }

    public void setJniNativeCrashStatus(boolean enabled) {
    }

    public void addCrashCallback(StatCrashCallback callback) {
        mCallbacks.add(callback);
    }
}
