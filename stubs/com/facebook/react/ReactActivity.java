// Stand-in for React Native's ReactActivity. With a component name it starts the React context and
// shows a plain root view naming the component, as the JavaScript UI can't run here.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;

public abstract class ReactActivity extends Activity {
    protected String getMainComponentName() {
        return null;
    }

    private ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String componentName = getMainComponentName();
        if (componentName != null) {
            if (getReactInstanceManager().getCurrentReactContext() == null) {
                getReactInstanceManager().createReactContextInBackground();
            }
            TextView rootView = new TextView(this);
            rootView.setText(componentName);
            setContentView(rootView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
        // The context already exists at the first resume because this stub's manager builds it
        // synchronously in onCreate. In React Native it can arrive later.
        if (reactContext != null) reactContext.onHostResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) reactContext.onActivityResult(this, requestCode, resultCode, data);
    }
}
