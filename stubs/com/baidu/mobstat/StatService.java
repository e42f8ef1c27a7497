/*
 * Stand-in for Baidu's mobile statistics SDK (com.baidu.mobstat), which no registry serves.
 * It sends nothing anywhere: it has only the three members InitTool calls, and they do nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void init(Context context, String key, String appChannel) {
    }

    public static void setAuthorizedState(Context context, boolean state) {
    }

    public static void start(Context context) {
    }
}
