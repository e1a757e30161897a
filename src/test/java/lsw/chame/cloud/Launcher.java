package lsw.chame.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app under Robolectric as Android does: the application that the manifest names, then its
 * launcher activity; prints the screen, the permissions asked and the events sent to JavaScript.
 * The README's start command runs it; it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println(app.getClass().getName() + " runs " + activity.getClass().getName() + ", showing "
                + root.getClass().getSimpleName() + " \"" + ((TextView) root).getText() + "\"");
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        System.out.println("permissions asked: " + (asked == null ? "none" : Arrays.toString(asked.requestedPermissions)));
        System.out.println("events sent to JavaScript: " + AppTest.events());
    }
}
