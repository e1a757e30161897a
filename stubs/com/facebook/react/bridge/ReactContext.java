// Stand-in for React Native's ReactContext: it holds the native modules, the current activity and
// the activity listeners; with no JavaScript to receive events, each one is logged under the tag
// "RCTDeviceEventEmitter".
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final Map<String, NativeModule> mNativeModules = new HashMap<>();
    private final List<ActivityEventListener> mActivityEventListeners = new ArrayList<>();
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void addNativeModules(List<NativeModule> modules) {
        for (NativeModule module : modules) mNativeModules.put(module.getName(), module);
    }

    public NativeModule getNativeModule(String moduleName) {
        return mNativeModules.get(moduleName);
    }

    /**
     * Every interface gets the logging emitter, so a cast to anything but RCTDeviceEventEmitter
     * throws ClassCastException; React Native returns a proxy to the JavaScript module.
     */
    public <T> T getJSModule(Class<T> jsInterface) {
        RCTDeviceEventEmitter emitter = (eventName, data) ->
                Log.i("RCTDeviceEventEmitter", eventName + " " + data);
        return jsInterface.cast(emitter);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    /**
     * This only records the activity; React Native also notifies its lifecycle listeners.
     */
    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }
}
