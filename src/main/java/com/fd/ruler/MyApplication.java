/*
 * At process start, reads a privacy-consent flag from private preferences and initializes Baidu
 * statistics only when that flag is true.
 */
package com.fd.ruler;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class MyApplication extends Application {
    private static final String PREFS_NAME = "AppPrefs";
    private static final String KEY_PRIVACY_AGREED = "isPrivacyAgreed";

    @Override
    public void onCreate() {
        super.onCreate();

        // 不在此处直接初始化百度 SDK，先检查用户是否同意隐私政策

        checkPrivacyAgreedAndInitSDK();
    }


    private void checkPrivacyAgreedAndInitSDK() {
        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to false, so with no stored value, as on a fresh install, statistics stay off
        // until true is stored under this key.
        boolean isPrivacyAgreed = preferences.getBoolean(KEY_PRIVACY_AGREED, false);

        if (isPrivacyAgreed) {
            // 用户已同意隐私政策，初始化百度 SDK
            InitTool.getInstance().initBaiduSDK(MyApplication.this);
        }
    }


}
