package ralnevex.lianzhong.a456;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android (Robolectric) launches the manifest's launcher activity, then the calls come
 * as the game's Unity scripts make them. The log, with what reached Unity under the tag "Unity",
 * goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();

        MainActivity activity = (MainActivity) controller.get();
        activity.registerMessageReceiver("SDKManager");
        activity.init(1, "appKey");
        activity.login();
        activity.pay("order-1", "60 Gems", "gem60", "6", "6", "");
        activity.logout();
        controller.destroy();
    }
}
