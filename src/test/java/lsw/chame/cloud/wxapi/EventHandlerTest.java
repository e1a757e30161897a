/*
 * Exercises the WeChat bridge: WXEntryActivity closing itself, and EventHandler turning SDK
 * responses into WeChat_Resp events that carry each response type's fields. It also checks that a
 * ShowMessageFromWX request brings the main screen forward and then emits a WeChat_Req event. Each
 * test that reads events first sets up MainActivity, so React has a context and events reach the
 * emitter log. That setup emits one resume event itself, so the events under test start at index
 * 1.
 */
package lsw.chame.cloud.wxapi;

import static lsw.chame.cloud.AppTest.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Collections;

import lsw.chame.cloud.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Checks each part as a substring, so field order is not asserted; a failure names the missing
     * part.
     */
    private static void assertContains(String text, String... parts) {
        for (String part : parts) assertTrue(text + " lacks " + part, text.contains(part));
    }

    @Test
    public void entryScreenFinishesAtOnce() {
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void responsesReachJavaScriptWithTheirKindsFields() {
        Robolectric.setupActivity(MainActivity.class);
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "c1";
        auth.state = "s1";
        auth.url = "u1";
        auth.lang = "zh_CN";
        auth.country = "CN";
        auth.errCode = -4;
        auth.errStr = "denied";
        auth.openId = "o1";
        auth.transaction = "t1";
        PayResp pay = new PayResp();
        pay.returnKey = "k1";
        EventHandler handler = new EventHandler(app);
        handler.onResp(auth);
        handler.onResp(pay);
        // A response type with no fields of its own reports only errCode, 0 by default, and no
        // type entry.
        handler.onResp(new SubscribeMessage.Resp());

        assertContains(events().get(1), "WeChat_Resp {", "type=SendAuth.Resp", "code=c1", "state=s1", "url=u1",
                "lang=zh_CN", "country=CN", "errCode=-4", "errStr=denied", "openId=o1", "transaction=t1");
        // A PayResp is reported under the type name PayReq.Resp.
        assertContains(events().get(2), "type=PayReq.Resp", "returnKey=k1");
        assertContains(events().get(3), "WeChat_Resp {", "errCode=0");
        assertFalse(events().get(3).contains("type="));
    }

    @Test
    public void showMessageRequestBringsUpTheMainScreenThenTellsJavaScript() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        shadowOf(app).getNextStartedActivity(); // the main screen's permission request
        EventHandler handler = new EventHandler(app);
        // GetMessageFromWX starts no screen, as the next line checks.
        handler.onReq(new GetMessageFromWX.Req());
        assertNull(shadowOf(app).getNextStartedActivity());

        // MainActivity in a running task makes the wait 500 ms instead of 2500.
        assertFalse(handler.isForeground(MainActivity.class.getName()));
        // A task whose base activity is MainActivity counts as foreground even when another
        // activity is on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, "lsw.chame.cloud.OtherActivity");
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        assertTrue(handler.isForeground(MainActivity.class.getName()));
        ShowMessageFromWX.Req request = new ShowMessageFromWX.Req();
        request.message = new WXMediaMessage();
        request.message.messageExt = "ext1";
        handler.onReq(request);
        // Started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The event follows the start after a delay, so this polls up to 100 × 50 ms.
        for (int i = 0; i < 100 && events().size() < 2; i++) Thread.sleep(50);
        assertEquals(2, events().size());
        // messageExt is reported under the key message.
        assertContains(events().get(1), "WeChat_Req {", "type=ShowMessageFromWX.Req", "message=ext1");
    }
}
