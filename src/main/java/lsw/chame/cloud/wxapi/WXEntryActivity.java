/*
 * Entry activity that runs the base class setup and then finishes immediately.
 */
package lsw.chame.cloud.wxapi;

import android.os.Bundle;

import lsw.chame.cloud.BaseActivity;

public class WXEntryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
