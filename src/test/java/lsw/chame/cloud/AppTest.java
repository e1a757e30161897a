package lsw.chame.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.jay.ui.ImagePickerModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Keeps only the message text, in logging order, dropping levels and timestamps.
     */
    public static List<String> logs(String tag) {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) logs.add(item.msg);
        return logs;
    }

    /** The events sent to JavaScript so far, as the React Native stand-in logs them. */
    public static List<String> events() {
        return logs("RCTDeviceEventEmitter");
    }

    @Test
    public void startingTheMainScreenStartsReactWithTheAppsPackages() {
        Robolectric.setupActivity(MainActivity.class);
        assertTrue(MainApplication.getReactContext().getNativeModule("ImagePickerAndroid") instanceof ImagePickerModule);
    }

    @Test
    public void mainScreenAsksForMissingPermissionsAndTellsJavaScriptOnEachResume() {
        // CAMERA is already granted, so only the two storage permissions remain to be asked for,
        // in this order, under request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"}, request.requestedPermissions);
        assertEquals(1, request.requestCode);
        assertEquals(Color.parseColor("#F8F8F8"), controller.get().getWindow().getNavigationBarColor());
        // Pausing and resuming again adds a second EnterForward event: one per resume, each with a
        // null payload.
        controller.pause().resume();
        assertEquals(Arrays.asList("EnterForward null", "EnterForward null"), events());
    }

    @Test
    public void noPermissionIsAskedWhenAllAreGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        assertNull(shadowOf(Robolectric.setupActivity(MainActivity.class)).getLastRequestedPermission());
    }

    @Test
    public void eventsAreDroppedUntilReactHasAContextThenReachTheEmitter() {
        // Clearing the static context stands for React not having started. The event sent then is
        // dropped, not queued, since the list checked later lacks it.
        MainApplication.reactContext = null;
        MainApplication.sendEvent("early");
        assertTrue(events().isEmpty());

        Robolectric.setupActivity(MainActivity.class);
        WritableMap map = Arguments.createMap();
        map.putInt("count", 2);
        MainApplication.sendEvent("map", map);
        MainApplication.sendEvent("text", "hello");
        // The first entry is the resume event from setup. Maps print as {key=value} and strings as
        // they are.
        assertEquals(Arrays.asList("EnterForward null", "map {count=2}", "text hello"), events());
    }

    @Test
    public void uncaughtExceptionReachesTheAppsCrashCallback() throws Exception {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "worker");
        thread.start();
        thread.join();
        // The uncaught exception on the worker thread is logged under the Test tag. The message
        // embeds the thread's toString, hence the open-ended prefix match.
        assertTrue(logs("Test").stream().anyMatch(log -> log.startsWith("Java crash happened, thread: Thread[worker,")
                && log.endsWith(",Throwable:java.lang.IllegalStateException: boom")));
    }

    @Test
    public void deviceIdIsMadeOnceAndLogged() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Both calls log the same line, which shows the id is made once and then reused.
        activity.getMId();
        activity.getMId();
        List<String> logs = logs("mid");
        assertTrue(logs.get(0).matches("success to get mid:\\w+"));
        assertEquals(logs.get(0), logs.get(1));
    }
}
