/*
 * Bridges WeChat SDK callbacks to the React Native side of the app. registerApp creates and
 * registers the IWXAPI on first use, feeds each incoming intent to it with this object as the
 * handler, and passes the api on to WeChatModule. A request to show a message brings MainActivity
 * forward and, after a delay, emits a "WeChat_Req" event carrying the message's extension text.
 * Every response is flattened into a map and emitted as "WeChat_Resp".
 */
package lsw.chame.cloud.wxapi;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.lsw.wechat.WeChatModule;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lsw.chame.cloud.MainActivity;
import lsw.chame.cloud.MainApplication;

public class EventHandler implements IWXAPIEventHandler{
    private Context context;
    public EventHandler(Context context) {
        this.context = context;
    }

    private IWXAPI api = null;
    private String appId = "YOUR_WECHAT_APP_ID";

    /**
     * The api is built and registered only on the first call. Later calls reuse it, so every
     * intent is handled by the same instance, and its callbacks arrive in onReq and onResp here.
     */
    public void registerApp(Intent intent) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, appId, true);
            api.registerApp(appId);
        }
        api.handleIntent(intent,this);
        // The api is handed to WeChatModule again after every intent, so the module always holds
        // the instance this handler created.
        WeChatModule.setApi(api);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("BaseReq", "onReq");
        // Only show-message requests trigger any work; get-message requests and all other types
        // fall through without action.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                Log.e("BaseReq", "ShowMessageFromWX");
                ShowMessageFromWX.Req reqShow = (ShowMessageFromWX.Req) req;
                final WXMediaMessage message = reqShow.message;
                Intent intent = new Intent(this.context,MainActivity.class);
                // This flag is required to start an activity from a context that is not itself an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
                // Give the main activity time to come up before the event is sent
                long delayTime = 2500;
                // If MainActivity already appears in a task, the wait drops from 2500 ms to 500
                // ms.
                if(this.isForeground(MainActivity.class.getName())){
                    delayTime = 500;
                }
                // The task runs on the Timer's background thread. The message is final so the
                // delayed task can still read it after onReq has returned.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        WritableMap params = Arguments.createMap();
                        params.putString("type", "ShowMessageFromWX.Req");
                        params.putString("message",message.messageExt);
                        MainApplication.sendEvent("WeChat_Req", params);
                    }
                }, delayTime);
                break;
            default:
                break;
        }

    }
    /**
     * One Timer is shared by every scheduled event from this handler, and its tasks run one after
     * another on a single thread.
     */
    Timer timer = new Timer();
    /**
     * Scans up to 100 running tasks and returns true when the top or base activity's class name
     * contains className. Because this is a substring check, longer names that contain it also
     * match.
     */
    public boolean isForeground(String className){
        ActivityManager am = (ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info:taskInfo) {
            if (info.topActivity.getClassName().contains(className)
                    || info.baseActivity.getClassName().contains(className)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResp(BaseResp resp) {
        // Fields that every BaseResp has are written first; the type-specific fields are added
        // below.
        WritableMap params = Arguments.createMap();
        params.putInt("errCode", resp.errCode);
        params.putString("errStr", resp.errStr);
        params.putString("openId", resp.openId);
        params.putString("transaction", resp.transaction);
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp r = (SendAuth.Resp) resp;
            params.putString("type", "SendAuth.Resp");
            params.putString("code", r.code);
            params.putString("state", r.state);
            params.putString("url", r.url);
            params.putString("lang", r.lang);
            params.putString("country", r.country);
        } else if (resp instanceof SendMessageToWX.Resp) {
            params.putString("type", "SendMessageToWX.Resp");
        } else if (resp instanceof PayResp) {
            PayResp r = (PayResp) resp;
            params.putString("type", "PayReq.Resp");
            params.putString("returnKey", r.returnKey);
        }
        MainApplication.sendEvent("WeChat_Resp", params);

    }
}
