package com.vqs.sdk.http;

/**
 * Stand-in for the channel SDK's cancel callback; the SDK is not rebuilt here and no member of it
 * is called.
 */
public interface CancelListener {
}
