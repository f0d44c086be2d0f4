package msdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import androidsdk.CommonUtil;

import cn.kx.sdk.AppUtils;

import com.tencent.ysdk.api.YSDKApi;

import msdk.YSDKCallback;

/**
 * The plug-in's entry points for Unity: init once with the game's activity, then execute.
 */
public class YSDKUseApi {

    public static ShowView sShowView;
    private static Activity sActivity;
    private static YSDKCallback sCallback;

    /** Unity calls this once with its activity, before any execute. */
    public static void init(Activity activity) {
        sActivity = activity;
        sShowView = new ShowView(activity);
        sCallback = new YSDKCallback();
        YSDKApi.setUserListener(sCallback);
        YSDKApi.setBuglyListener(sCallback);
        YSDKApi.setAntiAddictListener(sCallback);
        YSDKApi.setAntiRegisterWindowCloseListener(sCallback);
    }

    /**
     * Module 1 is the user module, 2 the share module (codes as ShareApi.execute), 3 the pay
     * module. strings is a JSON object text or null.
     */
    public static String execute(int module, int gateWayInvokeCode, String strings) {
        switch (module) {
            case 1:
                return executeUser(gateWayInvokeCode);
            case 2:
                return ShareApi.execute(gateWayInvokeCode, strings);
            case 3:
                if (gateWayInvokeCode == 1) {
                    Bundle bundle = CommonUtil.strings2Bundle(strings);
                    YSDKApi.recharge(CommonUtil.getValueWithDefaultValue(bundle, "zoneId", ""),
                            CommonUtil.getValueWithDefaultValue(bundle, "saveValue", ""), sCallback);
                    return "";
                }
                break;
            default:
                break;
        }
        throw new IllegalArgumentException("not support code " + gateWayInvokeCode + " for module " + module);
    }

    private static String executeUser(int gateWayInvokeCode) {
        switch (gateWayInvokeCode) {
            case 1:
                AppUtils.updateLoginPlatform(YSDKApi.PLATFORM_QQ);
                YSDKApi.login(YSDKApi.PLATFORM_QQ);
                return "";
            case 2:
                AppUtils.updateLoginPlatform(YSDKApi.PLATFORM_WX);
                YSDKApi.login(YSDKApi.PLATFORM_WX);
                return "";
            case 64:
                YSDKApi.queryUserInfo(AppUtils.getLoginPlatform());
                return "";
            default:
                throw new IllegalArgumentException("not support code for user module:" + gateWayInvokeCode);
        }
    }

    public static void userLogout() {
        YSDKApi.logout();
    }

    /** The account that woke the game differs from the logged-in one: the user picks one. */
    public static void choseUserToLogin() {
        sActivity.runOnUiThread(() -> new AlertDialog.Builder(sActivity)
                .setTitle("账号不一致")
                .setMessage("拉起游戏的账号与当前登录的账号不同，请选择要登录的账号")
                .setPositiveButton("拉起的账号", (dialog, which) -> YSDKApi.switchUser(true))
                .setNegativeButton("当前账号", (dialog, which) -> YSDKApi.switchUser(false))
                .setCancelable(false)
                .show());
    }
}
