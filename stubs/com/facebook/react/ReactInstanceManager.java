// Stand-in for React Native's ReactInstanceManager: the context it makes holds the packages' native
// modules; no JavaScript runs.
package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {
    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private ReactApplicationContext mCurrentReactContext;

    ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
        mApplicationContext = applicationContext;
        mPackages = packages;
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    /**
     * Builds the context synchronously on the calling thread, unlike React Native, which creates
     * it in the background.
     */
    public void createReactContextInBackground() {
        ReactApplicationContext context = new ReactApplicationContext(mApplicationContext);
        for (ReactPackage reactPackage : mPackages) {
            context.addNativeModules(reactPackage.createNativeModules(context));
        }
        mCurrentReactContext = context;
    }
}
