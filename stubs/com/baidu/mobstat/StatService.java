/*
 * Stand-in for Baidu's mobile statistics SDK (com.baidu.mobstat), which no registry serves.
 * It sends nothing anywhere: it only keeps, per process, the app key, channel and authorisation
 * state it is given and whether statistics were started, with the three members InitTool calls.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    private static String appKey;
    private static String channel;
    private static boolean authorized;
    private static boolean started;

    public static void init(Context context, String key, String appChannel) {
        appKey = key;
        channel = appChannel;
    }

    public static void setAuthorizedState(Context context, boolean state) {
        authorized = state;
    }

    public static void start(Context context) {
        started = appKey != null;
    }
}
