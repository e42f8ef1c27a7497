/*
 * Lazily creates one shared instance, whose method initializes, configures and then starts Baidu
 * mobile statistics for a given context.
 */
package com.fd.ruler;

import android.content.Context;

import com.baidu.mobstat.StatService;

public class InitTool {

    /**
     * Volatile, so a thread that skips the lock still sees a fully constructed instance.
     */
    private volatile static InitTool instance;

    private InitTool() {
        // 私有构造函数
    }

    public static InitTool getInstance() {

        if (instance == null) {
            synchronized (InitTool.class){
                // Checked again under the lock, so two racing first callers cannot both construct
                // one.
                if (instance == null) {
                    instance = new InitTool();
                }
            }
        }
        return instance;
    }

    public void initBaiduSDK(Context context) {
        StatService.init(context, "YOUR_BAIDU_APP_KEY", context.getString(R.string.app_chanel));
        StatService.setAuthorizedState(context,false);
        StatService.start(context);
    }

}
