package com.tencent.yybsdk.apkpatch.util;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * Finds the end of central directory record of a ZIP file and the central directory it points at.
 */
public class ApkOffsets {
    // "PK\5\6", read big-endian
    private static final int EOCD_SIGNATURE = 0x504b0506;
    private static final int EOCD_LENGTH = 22;
    private static final int MAX_COMMENT_LENGTH = 0xffff;

    /** The file offset at which the central directory starts. */
    public static long getCentralDirOffset(String path) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            FileChannel channel = file.getChannel();
            long start = Math.max(0, channel.size() - EOCD_LENGTH - MAX_COMMENT_LENGTH);
            ByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, start, channel.size() - start);
            int position = findEndRecord(buffer);
            return buffer.order(ByteOrder.LITTLE_ENDIAN).getInt(position + 16) & 0xffffffffL;
        }
    }

    /**
     * The position of the end record in a buffer that ends with it, searching back from the end,
     * since an archive comment may follow the record.
     */
    public static int findEndRecord(ByteBuffer buffer) throws IOException {
        int last = buffer.limit() - EOCD_LENGTH;
        buffer.order(ByteOrder.BIG_ENDIAN);
        for (int i = last; i >= 0 && i >= last - MAX_COMMENT_LENGTH; i--) {
            if (buffer.getInt(i) == EOCD_SIGNATURE) {
                return i;
            }
        }
        throw new IOException("end of central directory record not found");
    }
}
