package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player: there is no engine to deliver messages to, so each one is logged
 * under the tag "Unity" as gameObject.methodName(message).
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
