/*
 * Bridges a Unity game to the VqsManager SDK. Unity calls init, login, pay and logout on this
 * activity, and each SDK call is posted to the UI thread. Results go back to Unity as
 * UnitySendMessage calls on every registered game object. init must run before login and pay,
 * because both use the manager it stores. Callbacks carry JSON strings with user or order fields,
 * and onDestroy clears the SDK's cancel listener before the activity shuts down.
 */
package ralnevex.lianzhong.a456;

import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.vqs.sdk.VqsManager;
import com.vqs.sdk.http.LoginListener;
import com.vqs.sdk.http.PayListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Set only inside init's UI-thread task, so it stays null until that task has run; login skips
     * its work while it is null.
     */
    private VqsManager manager;

    private String TAG = MainActivity.class.getName();

    /**
     * Names of Unity game objects that receive callbacks; the copy-on-write set ignores duplicate
     * registrations and lets sendMessageToU3d iterate while other threads register or unregister.
     */
    private Set<String> gameObjects = new CopyOnWriteArraySet<String>();

    /**
     * Posts the SDK setup to the UI thread and reports onInitSuccess once manager.init returns
     * without throwing.
     */
    public void init(int appID, String appKey) {
        Log.d(TAG, "init");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                manager = VqsManager.getInstance();
                manager.init(MainActivity.this);
                sendMessageToU3d("onInitSuccess", "");
                Log.d(TAG, "init success");
            }
        });
    }

    public void login() {
        Log.d(TAG, "login");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manager != null) {
                    // The listener is set before play so the login result reaches it; a success is
                    // turned into a JSON object with userId, userName, loginTm and sign and sent
                    // as onLoginSuccess.
                    manager.setLoginListener(new LoginListener() {
                        @Override
                        public void LoginSuccess(String result, String userId, String userName, String loginTm, String sign) {
                            Log.d(TAG, "登录成功:" + result);
                            JSONObject jsondata = new JSONObject();
                            try {
                                jsondata.put("userId", userId);
                                jsondata.put("userName", userName);
                                jsondata.put("loginTm", loginTm);
                                jsondata.put("sign", sign);
                                sendMessageToU3d("onLoginSuccess", jsondata.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void LoginFailure(String info) {

                        }
                        @Override
                        public void LoginCanle(String info) {

                        }
                    });
                    manager.play();
                }
            }
        });
    }

    /**
     * Reports onLogoutSuccess directly on the calling thread without contacting the SDK.
     */
    public void logout() {
        sendMessageToU3d("onLogoutSuccess", "");
    }

    public void pay(final String cpOrderId, final String productName, final String productId, final String rmb, final String totalAmount, final String extString) {
        // the SDK expects the price in fen
        final String price = String.valueOf(Integer.parseInt(rmb) * 100);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // PaySuccess echoes the caller's order id, product id and original rmb string, not
                // the converted price, as onPaySuccess; failure and cancel are only logged, so
                // Unity gets no message for them.
                manager.setPayListener(new PayListener() {
                    @Override
                    public void PaySuccess(String info) {
                        Log.d(TAG, "支付完成:" + info);
                        JSONObject jsondata = new JSONObject();
                        try {
                            jsondata.put("order_id", cpOrderId);
                            jsondata.put("product_id", productId);
                            jsondata.put("rmb", rmb);
                            sendMessageToU3d("onPaySuccess", jsondata.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void PayFailure(String info) {
                        Log.d(TAG, "支付失败:" + info);
                    }
                    @Override
                    public void PayCanle(String info) {
                        Log.d(TAG, "支付取消:" + info);
                    }
                });

                manager.Pay(price, productName, cpOrderId, extString);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Guarded because init may never have run before the activity is destroyed.
        if (manager != null) {
            manager.setCancelListener(null);
            manager.loginCancel();
        }
        super.onDestroy();
    }

    private void sendMessageToU3d(String functionName, String message) {
        // With no registered receivers the loop does nothing and the message is dropped.
        for (String target : gameObjects) {
            UnityPlayer.UnitySendMessage(target, functionName, message);
        }
    }

    public void registerMessageReceiver(String gameObjectName) {
        gameObjects.add(gameObjectName);

        Log.e(TAG, "registerMessageReceiver:" + gameObjectName + " gameObjects.len:" + gameObjects.size());
    }

    public void unRegisterMessageReceiver(String gameObjectName) {
        gameObjects.remove(gameObjectName);

        Log.e(TAG, "unRegisterMessageReceiver:" + gameObjectName + " gameObjects.len:" + gameObjects.size());
    }
}
