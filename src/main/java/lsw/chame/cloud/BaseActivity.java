/*
 * Shared base for the app's React activities. On creation it tints the navigation bar light grey
 * and hands the launch intent to the WeChat event handler, and it installs MultiDex when the base
 * context is attached.
 */
package lsw.chame.cloud;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.facebook.react.ReactActivity;

import lsw.chame.cloud.wxapi.EventHandler;

public class BaseActivity extends ReactActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusAndNavigationBarUtil.setNavigationBarColor(this, Color.parseColor("#F8F8F8"));
        //rn wechat register
        new EventHandler(getApplicationContext()).registerApp(getIntent());
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        //MultiDex
        MultiDex.install(this);
    }
}
