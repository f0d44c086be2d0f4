// Stand-in for Tencent YSDK's YSDKApi, a sign-in, pay and share service that no registry serves.
// Each call logs its name and arguments under the tag "YSDK"; it makes up no login or user result.
// The listeners handed to it are kept in public fields, through which a host run delivers results.
package com.tencent.ysdk.api;

import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;

import java.util.Arrays;
import java.util.Map;

public class YSDKApi {
    public static final String TAG = "YSDK";
    public static final int PLATFORM_QQ = 1;
    public static final int PLATFORM_WX = 2;

    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    public static AntiRegisterWindowCloseListener windowCloseListener;
    public static PayListener payListener;

    public static void log(String name, Object... args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) args[i];
                args[i] = "Bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight();
            }
        }
        Log.d(TAG, name + " " + Arrays.toString(args));
    }

    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
            long fight, long level, long createTime, Map<String, String> extra) {
        log("reportGameRoleInfo", zoneId, zoneName, roleId, roleName, fight, level, createTime, extra);
    }

    public static void setUserListener(UserListener listener) {
        log("setUserListener", listener);
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        log("setBuglyListener", listener);
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        log("setAntiAddictListener", listener);
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        log("setAntiRegisterWindowCloseListener", listener);
        windowCloseListener = listener;
    }

    public static void login(int platform) {
        log("login", platform);
    }

    public static void logout() {
        log("logout");
    }

    public static void queryUserInfo(int platform) {
        log("queryUserInfo", platform);
    }

    public static void switchUser(boolean useWakeupAccount) {
        log("switchUser", useWakeupAccount);
    }

    /** No payment service stands behind this: it answers unpaid. */
    public static void recharge(String zoneId, String saveValue, PayListener listener) {
        log("recharge", zoneId, saveValue, listener);
        payListener = listener;
        PayRet ret = new PayRet();
        ret.ret = 1;
        ret.flag = -1;
        ret.msg = "unpaid: no payment service behind the stand-in";
        // Unlike YSDK, which answers later from its payment flow, this stub calls the listener
        // before recharge returns, and always with ret 1 and flag -1.
        listener.OnPayNotify(ret);
    }
}
