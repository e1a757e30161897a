// Stand-in for Tencent MID, whose client is not served and whose server can't be had: the id is made
// once on the device and kept in its preferences.
package com.tencent.mid.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MidService {
    public static void requestMid(Context context, MidCallback callback) {
        SharedPreferences preferences = context.getSharedPreferences("mid", Context.MODE_PRIVATE);
        String mid = preferences.getString("mid", null);
        if (mid == null) {
            mid = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("mid", mid).apply();
        }
        callback.onSuccess(mid);
    }
}
