/*
 * Drives the launcher activity under Robolectric through the calls Unity makes and checks two
 * logs: what reached Unity under the tag "Unity", and the activity's own lines under its class
 * name. The VqsManager singleton keeps the signed-in account and the paid flag across tests. Each
 * test sets them before start(), and resetSdk clears them afterwards.
 */
package ralnevex.lianzhong.a456;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vqs.sdk.VqsManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String PACKAGE = "ralnevex.lianzhong.a456";

    @After
    public void resetSdk() {
        // The singleton outlives each test, so the paid flag and the account, together with its
        // listeners, are cleared here to give the next test an unsigned, unpaid SDK.
        VqsManager.getInstance().setPaid(false);
        VqsManager.getInstance().loginCancel();
    }

    private ActivityController<MainActivity> start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(PACKAGE);
        // Checks that the manifest's launcher resolves to MainActivity before setup() takes the
        // activity through create, start and resume.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    private static List<String> unity() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Keeps only the activity's log lines that start with prefix; the pay tests pass "支付" to pick
     * out the SDK's pay answers.
     */
    private static List<String> logged(String prefix) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.class.getName())) {
            if (item.msg.startsWith(prefix)) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    @Test
    public void launcherIntentStartsMainActivity() {
        MainActivity activity = start().get();
        assertTrue(activity.isResumed());
        assertEquals(PACKAGE, activity.getPackageName());
    }

    @Test
    public void eachRegisteredReceiverGetsEachMessageOnce() {
        MainActivity activity = start().get();
        // With no receiver registered yet, logout must reach no one, so the Unity log stays empty.
        activity.logout();
        assertEquals(List.of(), unity());

        activity.registerMessageReceiver("A");
        activity.registerMessageReceiver("B");
        // Registering "A" twice and then removing "C" must leave exactly A and B, each called
        // once, which gives the count of 2 below.
        activity.registerMessageReceiver("A");
        activity.registerMessageReceiver("C");
        activity.unRegisterMessageReceiver("C");
        activity.init(1, "key");

        List<String> messages = unity();
        assertEquals(2, messages.size());
        assertTrue(messages.contains("A.onInitSuccess()"));
        assertTrue(messages.contains("B.onInitSuccess()"));
    }

    @Test
    public void initSendsInitSuccess() {
        MainActivity activity = start().get();
        activity.registerMessageReceiver("U3D");
        activity.init(1, "key");
        assertEquals(List.of("U3D.onInitSuccess()"), unity());
    }

    @Test
    public void loginSendsTheAccountTheSdkGave() {
        // signIn must come before login(), because play() reads the account at that moment; the
        // JSON below echoes its four values.
        VqsManager.getInstance().signIn("1001", "player", "1700000000", "abc");
        MainActivity activity = start().get();
        activity.registerMessageReceiver("U3D");
        activity.init(1, "key");
        activity.login();
        assertEquals(List.of("U3D.onInitSuccess()",
                "U3D.onLoginSuccess({\"userId\":\"1001\",\"userName\":\"player\",\"loginTm\":\"1700000000\",\"sign\":\"abc\"})"),
                unity());
    }

    @Test
    public void loginBeforeInitSendsNothing() {
        VqsManager.getInstance().signIn("1001", "player", "1700000000", "abc");
        MainActivity activity = start().get();
        activity.registerMessageReceiver("U3D");
        // login() without init() must send nothing, even though an account is waiting.
        activity.login();
        assertEquals(List.of(), unity());
    }

    @Test
    public void logoutSendsLogoutSuccessWithoutSdk() {
        MainActivity activity = start().get();
        activity.registerMessageReceiver("U3D");
        activity.logout();
        assertEquals(List.of("U3D.onLogoutSuccess()"), unity());
    }

    @Test
    public void paidOrderSendsCallersPriceAndChargesFen() {
        VqsManager.getInstance().setPaid(true);
        MainActivity activity = start().get();
        activity.registerMessageReceiver("U3D");
        activity.init(1, "key");
        // The price "6" comes back unchanged as rmb, while Pay is charged 6 × 100 = 600, as the
        // logged "price 600" shows.
        activity.pay("order-7", "Gems", "gem60", "6", "60", "ext");
        assertEquals(List.of("U3D.onInitSuccess()",
                "U3D.onPaySuccess({\"order_id\":\"order-7\",\"product_id\":\"gem60\",\"rmb\":\"6\"})"),
                unity());
        assertEquals(List.of("支付完成:order order-7 price 600"), logged("支付"));
    }

    @Test
    public void unpaidOrNonIntegerPriceSendsNoPaySuccess() {
        MainActivity activity = start().get();
        activity.registerMessageReceiver("U3D");
        activity.init(1, "key");
        activity.pay("order-8", "Gems", "gem60", "6", "60", "ext");
        assertEquals(List.of("支付失败:order order-8 price 600"), logged("支付"));

        VqsManager.getInstance().setPaid(true);
        // "6.5" is not an integer, so pay throws NumberFormatException before Pay is reached; the
        // pay log still holds one line and no onPaySuccess follows.
        assertThrows(NumberFormatException.class,
                () -> activity.pay("order-9", "Gems", "gem60", "6.5", "65", "ext"));
        assertEquals(1, logged("支付").size());
        assertEquals(List.of("U3D.onInitSuccess()"), unity());
    }

    @Test
    public void closingCancelsTheSdkSignIn() {
        VqsManager.getInstance().signIn("1001", "player", "1700000000", "abc");
        ActivityController<MainActivity> closed = start();
        closed.get().init(1, "key");
        // Destroying the first activity must end the sign-in, so the second activity's login finds
        // no account and only onInitSuccess reaches Unity.
        closed.destroy();

        MainActivity activity = start().get();
        activity.registerMessageReceiver("U3D");
        activity.init(1, "key");
        activity.login();
        assertEquals(List.of("U3D.onInitSuccess()"), unity());
    }
}
