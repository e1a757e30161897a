package lsw.chame.cloud;

import android.app.Activity;
import android.os.Build;

public class StatusAndNavigationBarUtil {
    /**
     * The navigation bar colour can be set from Android 5.0 (API 21); older versions keep theirs.
     */
    public static void setNavigationBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }
}
