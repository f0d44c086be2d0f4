package cn.kx.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Keeps the platform the user logs in with and the last bitmap decoded for sharing.
 */
public class AppUtils {
    private static int loginPlatform;
    private static Bitmap cacheBitMap;

    /** imageData is the Base64 text of a PNG or JPEG file's bytes. */
    public static Bitmap getShareBitMap(String imageData) {
        byte[] bytes = Base64.decode(imageData, Base64.DEFAULT);
        cacheBitMap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return cacheBitMap;
    }

    public static Bitmap getCacheBitMap() {
        return cacheBitMap;
    }

    public static void updateLoginPlatform(int platform) {
        loginPlatform = platform;
    }

    public static int getLoginPlatform() {
        return loginPlatform;
    }
}
