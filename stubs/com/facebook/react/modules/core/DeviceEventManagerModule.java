// Stand-in for React Native's DeviceEventManagerModule: the emitter ReactContext gives logs events.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
