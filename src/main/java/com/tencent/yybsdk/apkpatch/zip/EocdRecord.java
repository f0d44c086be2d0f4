package com.tencent.yybsdk.apkpatch.zip;

import com.tencent.yybsdk.apkpatch.util.ApkOffsets;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The end of central directory record.
 */
public class EocdRecord {
    int centralDirOffset;

    /** Reads the record from a buffer that ends with it (and any archive comment). */
    void read(ByteBuffer buffer) throws IOException {
        int position = ApkOffsets.findEndRecord(buffer);
        centralDirOffset = buffer.order(ByteOrder.LITTLE_ENDIAN).getInt(position + 16);
    }
}
