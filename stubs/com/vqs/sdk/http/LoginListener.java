package com.vqs.sdk.http;

/**
 * Stand-in for the channel SDK's sign-in callback; the SDK is not rebuilt here.
 */
public interface LoginListener {

    void LoginSuccess(String result, String userId, String userName, String loginTm, String sign);

    void LoginFailure(String info);

    void LoginCanle(String info);
}
