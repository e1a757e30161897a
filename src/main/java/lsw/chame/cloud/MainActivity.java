/*
 * Entry activity that hosts the ChameCloud React component. It shows the splash screen, asks for
 * any camera and storage permissions still missing, and sends JavaScript an EnterForward event
 * each time it returns to the foreground.
 */
package lsw.chame.cloud;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.tencent.mid.api.MidCallback;
import com.tencent.mid.api.MidService;

import java.util.ArrayList;
import java.util.List;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends BaseActivity {

    @Override
    protected String getMainComponentName() {
        return "ChameCloud";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash is shown before super.onCreate so that it covers the screen while the React
        // view loads.
        SplashScreen.show(this);
        super.onCreate(savedInstanceState);
        checkPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If no React context is running yet the event is dropped silently, because sendEvent
        // swallows every exception.
        MainApplication.sendEvent("EnterForward");
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    //获取mid
    public void getMId() {
        // The outcome is only logged; nothing is stored or passed on.
        MidService.requestMid(this, new MidCallback() {
            @Override
            public void onSuccess(Object obj) {
                Log.d("mid", "success to get mid:" + obj);
            }
            @Override
            public void onFail(int errCode, String exception) {
                Log.d("mid", "failed to get mid, errCode:" + errCode + ",msg:" + exception);
            }
        });
    }

    //授予权限
    private void checkPermission() {
        String[] permissions = {
                "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permissions[i]);
            }
        }
        if (!permissionList.isEmpty()) {//存在未授予的权限，发起请求
            String[] newPermissions = permissionList.toArray(new String[permissionList.size()]);
            // Only the missing permissions are requested, under request code 1. Nothing happens
            // when all three are already granted.
            ActivityCompat.requestPermissions(this, newPermissions, 1);
        }
    }
}
