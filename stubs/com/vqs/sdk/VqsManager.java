package com.vqs.sdk;

import android.app.Activity;

import com.vqs.sdk.http.CancelListener;
import com.vqs.sdk.http.LoginListener;
import com.vqs.sdk.http.PayListener;

/**
 * Stand-in for the channel SDK's sign-in and billing, which are not rebuilt here. It shows no
 * screen: it keeps what it is handed and answers through the listeners it holds. Only a test's own
 * call to signIn or setPaid gives it an account or a paid answer.
 */
public class VqsManager {

    private static final VqsManager instance = new VqsManager();

    private Activity activity;

    private LoginListener loginListener;

    private PayListener payListener;

    private CancelListener cancelListener;

    private String[] account;

    private boolean paid;

    public static VqsManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Signs in the account a test handed over, or answers cancelled when there is none.
     */
    public void play() {
        if (account == null) {
            loginListener.LoginCanle("no account signed in");
            return;
        }
        loginListener.LoginSuccess("userId=" + account[0], account[0], account[1], account[2], account[3]);
    }

    /**
     * Unpaid unless a test set it paid; the answer names the order and the price asked for.
     */
    public void Pay(String price, String productName, String cpOrderId, String ext) {
        String info = "order " + cpOrderId + " price " + price;
        if (paid) {
            payListener.PaySuccess(info);
        } else {
            payListener.PayFailure(info);
        }
    }

    /**
     * Ends the sign-in: the account and the listeners it held are dropped.
     */
    public void loginCancel() {
        account = null;
        loginListener = null;
        payListener = null;
        cancelListener = null;
    }

    /** For tests only: the account that the next play() signs in. */
    public void signIn(String userId, String userName, String loginTm, String sign) {
        account = new String[] {userId, userName, loginTm, sign};
    }

    /** For tests only: whether Pay answers paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }
}
