/*
 * Routes a share request, chosen by a numeric gateway code, to the YSDK share API. execute decodes
 * the packed argument string into a Bundle and reads title, desc and imageData, each defaulting to
 * an empty string. It then calls one helper, which builds a bitmap with AppUtils and passes it to
 * a YSDK share method. Every successful path returns an empty string.
 */
package msdk.api;

import android.os.Bundle;

import androidsdk.CommonUtil;

import cn.kx.sdk.AppUtils;

/**
调用msdk分享示例
 */
public class ShareApi {

    /**
     * Passed as the extra value only by the share-panel path (code 48); the per-channel paths pass
     * their own channel tag instead.
     */
    private static final String EXTRA_INFO = "demo_sdk";

    public static void ModShare(){
    }

    /**
     * Only codes 3, 6, 12, 24 and 48 are accepted; any other code throws IllegalArgumentException
     * before a share call is made.
     */
    public static String execute(int gateWayInvokeCode,String strings){
        Bundle bundle = CommonUtil.strings2Bundle(strings);
        String title = CommonUtil.getValueWithDefaultValue(bundle,"title","");
        String desc = CommonUtil.getValueWithDefaultValue(bundle,"desc","");
        String imageData = CommonUtil.getValueWithDefaultValue(bundle,"imageData","");
        // Stays empty, because every helper returns "".
        String result = "";

        switch (gateWayInvokeCode){
            case 3 :
                result = shareToQQ(imageData,title,desc,"qq");
                break;
            case 6 :
                result = shareToWX(imageData,title,desc,"wx");
                break;
            case 12 :
                result = shareToWXTimeLine(imageData,title,desc,"wx_time_line");
                break;
            case 24:
                result = shareToQZone(imageData,title,desc,"qzone");
                break;
            case 48:
                // Ignores the parsed title, desc and imageData.
                result = showShareView();
                break;
            default:
                throw new IllegalArgumentException("not support type for share msdk.api:"+gateWayInvokeCode);
        }

        return result;
    }

    /**
     * The last argument is forwarded as the YSDK extra value; execute passes a channel tag such as
     * "qq".
     */
    private static String shareToQQ(String imageData,String title, String desc, String extra) {
        com.tencent.ysdk.module.share.ShareApi.getInstance().shareToQQFriend(AppUtils.getShareBitMap(imageData),title,desc, extra);
        return "";
    }

    private static String shareToWX(String imageData,String title, String desc, String extra) {
        com.tencent.ysdk.module.share.ShareApi.getInstance().shareToWXFriend(AppUtils.getShareBitMap(imageData),title,desc, extra);
        return "";
    }

    private static String shareToWXTimeLine(String imageData, String title, String desc, String extra) {
        com.tencent.ysdk.module.share.ShareApi.getInstance().shareToWXTimeline(AppUtils.getShareBitMap(imageData),title,desc, extra);
        return "";
    }

    private static String shareToQZone(String imageData,String title, String desc, String extra) {
        com.tencent.ysdk.module.share.ShareApi.getInstance().shareToQZone(AppUtils.getShareBitMap(imageData),title,desc, extra);
        return "";
    }

    private static String showShareView() {
        // Uses the cached bitmap and fixed title and description strings instead of the request
        // values.
        com.tencent.ysdk.module.share.ShareApi.getInstance().share(AppUtils.getCacheBitMap(),"标题","描述",EXTRA_INFO);
        return "";
    }

}
