package com.tencent.yybsdk.apkpatch.zip;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A central directory file header. Its fields are little-endian.
 */
public class CentralEntry {
    public int compressionMethod;
    // The CRC-32 is crcLow | crcHigh
    public int crcLow;
    public long crcHigh;
    // The size as stored, that is compressed
    public int fileSize;
    public int localHeaderOffset;
    public byte[] fileNameBytes;

    /** Reads from just after the signature and leaves the buffer at the start of the next record. */
    void read(ByteBuffer buffer) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // version made by, version needed, flags
        buffer.position(buffer.position() + 6);
        compressionMethod = UnsignedUtil.toUnsigned(buffer.getShort());
        // time, date
        buffer.position(buffer.position() + 4);
        crcLow = UnsignedUtil.toUnsigned(buffer.getShort());
        crcHigh = (long) UnsignedUtil.toUnsigned(buffer.getShort()) << 16;
        fileSize = buffer.getInt();
        // uncompressed size
        buffer.position(buffer.position() + 4);
        int nameLength = UnsignedUtil.toUnsigned(buffer.getShort());
        int extraLength = UnsignedUtil.toUnsigned(buffer.getShort());
        int commentLength = UnsignedUtil.toUnsigned(buffer.getShort());
        // disk number, internal and external attributes
        buffer.position(buffer.position() + 8);
        localHeaderOffset = buffer.getInt();
        fileNameBytes = new byte[nameLength];
        buffer.get(fileNameBytes);
        buffer.position(buffer.position() + extraLength + commentLength);
        buffer.order(ByteOrder.BIG_ENDIAN);
    }
}
