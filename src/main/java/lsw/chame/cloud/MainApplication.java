/*
 * Application class that starts native libraries, analytics, crash capture and push messaging when
 * the process starts, and builds the React Native host with the app's native packages. It keeps
 * static references to itself and to the current React context. The static sendEvent overloads use
 * these to emit device events to JavaScript from anywhere in the app, such as
 * MainActivity.onResume.
 */
package lsw.chame.cloud;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.jay.ui.ImagePickerPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.lsw.colorpicker.ColorPickerPackage;
import com.lsw.colorsense.ColorSenseApplication;
import com.lsw.colorsense.ColorSenseReactPackage;
import com.lsw.wechat.WeChatPackage;
import com.oblador.vectoricons.VectorIconsPackage;
import com.reactnativecomponent.barcode.RCTCapturePackage;
import com.rnfs.RNFSPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatCrashCallback;
import com.tencent.stat.StatCrashReporter;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import java.util.Arrays;
import java.util.List;

import lsw.chame.cloud.react.AppPackage;
import lsw.chame.cloud.tac.MTAPackage;
import lsw.rn.aliyun.aliyunossPackage;
import lsw.rn.bugly.BuglyReactPackage;
import lsw.rn.qrcode.QRScanReaderPackage;

import org.devio.rn.splashscreen.SplashScreenReactPackage;

public class MainApplication extends MultiDexApplication implements ReactApplication {
    /**
     * Set in onCreate. sendEvent uses it when no context is cached, and it stays null until
     * onCreate runs.
     */
    public static MainApplication app;
    /**
     * Cached React context. It is refreshed on every getReactNativeHost call, filled lazily by
     * sendEvent, and null until React has started.
     */
    public static ReactContext reactContext = null;
    public final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support, such as the dev menu and bundle reloading, follows the build's
            // DEBUG flag.
            return BuildConfig.DEBUG;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected List<ReactPackage> getPackages() {
            // Every native module and view manager that the JavaScript side can use must be
            // registered in this list.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),new RNGestureHandlerPackage(),
                    new QRScanReaderPackage(),new RNFSPackage(),
                    new RCTCapturePackage(), new BuglyReactPackage(),
                    new ColorPickerPackage(), new WeChatPackage(),
                    new ImagePickerPackage(), new aliyunossPackage(),
                    new VectorIconsPackage(), new SplashScreenReactPackage(),
                    new RNDeviceInfo(), new ColorSenseReactPackage(),
                    new MTAPackage(), new RNViewShotPackage(),
                    new AppPackage());
        }

        @Override
        protected String getJSMainModuleName() {
            // The bundle's entry module, so JavaScript starts from index.js.
            return "index";
        }
    };
    @Override
    public ReactNativeHost getReactNativeHost() {
        // Each call refreshes the cached context, which is null if the React instance has not
        // created one yet.
        reactContext = mReactNativeHost.getReactInstanceManager().getCurrentReactContext();
        return mReactNativeHost;
    }

    public static ReactContext getReactContext(){
        return reactContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // SoLoader must be initialised before React Native loads its native libraries.
        SoLoader.init(this, /* native exopackage */ false);
        ColorSenseApplication.init(getBaseContext());
        //腾讯云MTA
        StatConfig.setDebugEnable(BuildConfig.DEBUG);
        setupOtherConfig(this);
        // Lifecycle tracking is registered after setupOtherConfig has applied the send strategy
        // and crash settings.
        StatService.registerActivityLifecycleCallbacks(this);
        //JPush
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        JPushInterface.init(this);
    }

    /**
     * Emits the event with a map payload. A cached context is reused as it is; only when none is
     * cached does this ask the instance manager. If that still gives null, or the emit throws, the
     * exception is swallowed and the event is lost.
     */
    public static void sendEvent(String eventName, WritableMap writablemap) {
        try {
            if(MainApplication.reactContext==null){
                MainApplication.reactContext = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
            }
            MainApplication.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, writablemap);
        } catch (Exception e) {
        }
    }
    /**
     * Same as the map overload, but with a string payload.
     */
    public static void sendEvent(String eventName, String str) {
        try {
            if(MainApplication.reactContext==null){
                MainApplication.reactContext = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
            }
            MainApplication.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, str);
        } catch (Exception e) {
        }
    }
    /**
     * Emits with a null payload, for events that carry only a name.
     */
    public static void sendEvent(String eventName) {
        try {
            if(MainApplication.reactContext==null){
                MainApplication.reactContext = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
            }
            MainApplication.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, null);
        } catch (Exception e) {
        }
    }

    /**
     * 做一些其他的配置
     */
    private void setupOtherConfig(Context context) {
        //1 发送策略
        StatConfig.setStatSendStrategy(StatReportStrategy.PERIOD);
        //2 设置策略发送间隔 1分钟
        StatConfig.setSendPeriodMinutes(1);
        //3 初始化 关于 crash 的配置
        //表示开启java崩溃和native崩溃捕获
        StatCrashReporter.getStatCrashReporter(getApplicationContext()).setJavaCrashHandlerStatus(true);
        StatCrashReporter.getStatCrashReporter(getApplicationContext()).setJniNativeCrashStatus(true);

        //4 崩溃时输出日志
        StatCrashReporter.getStatCrashReporter(getApplicationContext()).addCrashCallback(new StatCrashCallback() {
            @Override
            public void onJniNativeCrash(String tombstoneMsg) {
                Log.d("Test", "Native crash happened, tombstone message:"+tombstoneMsg);
            }

            @Override
            public void onJavaCrash(Thread thread, Throwable throwable) {
                Log.d("Test", "Java crash happened, thread: "+thread+",Throwable:"+throwable.toString());
            }
        });
    }
}
