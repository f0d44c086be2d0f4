package com.tencent.yybsdk.apkpatch.zip;

/**
 * A local file header: 30 fixed bytes, then the name and the extra field.
 */
public class LocalHeader {
    final ZipArchive archive;
    int nameLength;
    int extraLength;
    byte[] nameBytes;

    LocalHeader(ZipArchive archive) {
        this.archive = archive;
    }

    /** The header's whole length; the entry's data follows it. */
    int length() {
        return 30 + nameLength + extraLength;
    }
}
