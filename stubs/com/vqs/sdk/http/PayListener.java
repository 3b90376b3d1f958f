package com.vqs.sdk.http;

/**
 * Stand-in for the channel SDK's billing callback; the SDK is not rebuilt here.
 */
public interface PayListener {

    void PaySuccess(String info);

    void PayFailure(String info);

    void PayCanle(String info);
}
