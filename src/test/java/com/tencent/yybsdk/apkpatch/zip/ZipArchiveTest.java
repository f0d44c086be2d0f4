/*
 * Checks ZipArchive against an archive that java.util.zip writes fresh for each test. The archive
 * has a stored entry, a deflated entry with a non-ASCII name and an archive comment. The tests
 * check entry order, where each entry's raw data lies and how long it is, the digest text, and the
 * errors for an unknown name or a file that is not a ZIP.
 */
package com.tencent.yybsdk.apkpatch.zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.tencent.yybsdk.apkpatch.util.HexUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipArchiveTest {
    private static final byte[] STORED = "stored bytes".getBytes(StandardCharsets.UTF_8);
    private static final byte[] TEXT = "deflated deflated deflated deflated".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File zip;

    @Before
    public void writeArchive() throws IOException {
        zip = folder.newFile("test.apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The comment follows the end record, so the record is not the file's last 22 bytes
            // and has to be searched for backwards.
            out.setComment("an archive comment");
            ZipEntry stored = new ZipEntry("res/stored.txt");
            // A STORED entry needs its size and CRC before putNextEntry, or ZipOutputStream throws
            // a ZipException.
            stored.setMethod(ZipEntry.STORED);
            stored.setSize(STORED.length);
            stored.setCrc(crc(STORED));
            out.putNextEntry(stored);
            out.write(STORED);
            // Size and CRC are not known yet, so ZipOutputStream writes them in a data descriptor
            // after the data; the name is written as UTF-8.
            out.putNextEntry(new ZipEntry("资源/deflated.txt"));
            out.write(TEXT);
        }
    }

    private static long crc(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return crc.getValue();
    }

    /**
     * Reads straight from the file, so the expected position is an absolute file offset.
     */
    private byte[] dataOf(ZipArchive archive, String name) throws IOException {
        byte[] data = new byte[archive.getFileDataLength(name)];
        try (RandomAccessFile file = new RandomAccessFile(zip, "r")) {
            file.seek(archive.getFileDataPosition(name));
            file.readFully(data);
        }
        return data;
    }

    @Test
    public void readsEntriesTheirDataAndDigests() throws Exception {
        // nowrap gives raw deflate without a zlib header or checksum, as ZIP stores it; at the
        // default level this matches what ZipOutputStream wrote.
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(TEXT);
        deflater.finish();
        byte[] buffer = new byte[256];
        byte[] deflated = Arrays.copyOf(buffer, deflater.deflate(buffer));

        ZipArchive archive = new ZipArchive(zip.getPath());
        // Comparing as lists demands that the map iterate in the archive's entry order.
        assertEquals(Arrays.asList("res/stored.txt", "资源/deflated.txt"),
                Arrays.asList(archive.getcentralEntries().keySet().toArray()));
        assertArrayEquals(STORED, dataOf(archive, "res/stored.txt"));
        assertArrayEquals(deflated, dataOf(archive, "资源/deflated.txt"));
        // For the stored entry the expected text is the unsigned CRC-32 in decimal; for the
        // deflated one, the MD5 hex of its compressed bytes.
        assertEquals(String.valueOf(crc(STORED)), archive.getFileMd5("res/stored.txt"));
        assertEquals(HexUtil.toHex(MessageDigest.getInstance("MD5").digest(deflated)),
                archive.getFileMd5("资源/deflated.txt"));
        archive.close();
    }

    @Test
    public void unknownNameIsNotFound() throws IOException {
        ZipArchive archive = new ZipArchive(zip.getPath());
        assertThrows(FileNotFoundException.class, () -> archive.getFileDataPosition("missing"));
        assertThrows(FileNotFoundException.class, () -> archive.getFileDataLength("missing"));
        archive.close();
    }

    @Test
    public void fileThatIsNoZipFailsWithItsStage() throws IOException {
        File text = folder.newFile("text.txt");
        Files.write(text.toPath(), "no archive here".getBytes(StandardCharsets.UTF_8));
        // The 15-byte file is shorter than the 22-byte end record, so no record can be found.
        IOException e = assertThrows(IOException.class, () -> new ZipArchive(text.getPath()));
        assertTrue(e.getMessage(), e.getMessage().startsWith("proCode="));
    }
}
