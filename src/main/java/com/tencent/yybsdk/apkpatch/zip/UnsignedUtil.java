/*
 * Reads a 16-bit ZIP field without sign: (short) -1 becomes 65535.
 */
package com.tencent.yybsdk.apkpatch.zip;

public class UnsignedUtil {
    public static int toUnsigned(short value) {
        return value & 0xffff;
    }
}
