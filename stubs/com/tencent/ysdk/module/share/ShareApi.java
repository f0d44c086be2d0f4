// Stand-in for YSDK's share module: each share logs what it was given under the tag "YSDK".
package com.tencent.ysdk.module.share;

import android.graphics.Bitmap;

import com.tencent.ysdk.api.YSDKApi;

/**
 * Each share method in this stub only logs its arguments, while YSDK's own ShareApi hands them to
 * QQ or WeChat.
 */
public class ShareApi {
    private static final ShareApi instance = new ShareApi();

    public static ShareApi getInstance() {
        return instance;
    }

    public void shareToQQFriend(Bitmap bitmap, String title, String desc, String extra) {
        YSDKApi.log("shareToQQFriend", bitmap, title, desc, extra);
    }

    public void shareToWXFriend(Bitmap bitmap, String title, String desc, String extra) {
        YSDKApi.log("shareToWXFriend", bitmap, title, desc, extra);
    }

    public void shareToWXTimeline(Bitmap bitmap, String title, String desc, String extra) {
        YSDKApi.log("shareToWXTimeline", bitmap, title, desc, extra);
    }

    public void shareToQZone(Bitmap bitmap, String title, String desc, String extra) {
        YSDKApi.log("shareToQZone", bitmap, title, desc, extra);
    }

    public void share(Bitmap bitmap, String title, String desc, String extra) {
        YSDKApi.log("share", bitmap, title, desc, extra);
    }
}
