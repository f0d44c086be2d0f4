/*
 * Opens a ZIP file read-only and indexes it, so a caller can find where each entry's stored bytes
 * lie and fingerprint them. The constructor runs three steps in a fixed order. The end record is
 * read from an offset supplied by ApkOffsets. Its central-directory offset drives a scan that
 * fills centralEntries by name. Each central entry's local-header offset is then checked, and that
 * header is stored in localHeaders. Data position and length lookups combine both maps, getFileMd5
 * reads the located bytes through the shared FileChannel, and any failure during construction
 * closes the file before the exception escapes.
 */
package com.tencent.yybsdk.apkpatch.zip;

import com.tencent.yybsdk.apkpatch.util.ApkOffsets;
import com.tencent.yybsdk.apkpatch.util.HexUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ZipArchive
{

    private FileChannel channel = null;
    /**
     * Keyed by the UTF-8 decoded central file name in directory order; a repeated name replaces
     * the earlier entry's value but keeps its first position.
     */
    LinkedHashMap<String, CentralEntry> centralEntries = new LinkedHashMap<>();
    EocdRecord endRecord = new EocdRecord();
    public RandomAccessFile file = null;
    /**
     * Holds headers only for names also in centralEntries, since each header is loaded from a
     * central entry and must match its name.
     */
    HashMap<String, LocalHeader> localHeaders = new HashMap<>();
    String path = null;
    // Progress marker reported in the message of a wrapped IOException
    private int stage = 0;

    public ZipArchive(String path)
    {
        try
        {
            this.path = path;
            file = new RandomAccessFile(path, "r");
            channel = file.getChannel();
            readEndRecord(path);
            readCentralDirectory();
            loadLocalHeaders();
        }
        catch (IOException ioexception)
        {
            closeOnFailure();
            // The stage prefix shows how far loading got: 0 means the failure came before the
            // central directory scan, 5 means a central entry failed to parse, and 7 covers
            // failures after the scan, including those from loadLocalHeaders. The wrapped
            // exception keeps the original stack trace and is thrown unchecked, so the constructor
            // declares no IOException.
            IOException wrapped = new IOException("proCode=" + stage + "," + ioexception.getMessage());
            wrapped.setStackTrace(ioexception.getStackTrace());
            throw sneakyThrow(wrapped);
        }
        catch (RuntimeException runtimeexception)
        {
            closeOnFailure();
            throw runtimeexception;
        }
    }

    // The caller gets no object to close when opening fails, so the file is released here.
    private void closeOnFailure()
    {
        try
        {
            if (file != null)
            {
                file.close();
            }
        }
        catch (IOException ignored)
        {
        }
    }

    private void readCentralDirectory()
        throws IOException
    {
        // The mapping runs from the directory start to the end of the file, so the end record that
        // follows the directory is also in view and stops the scan below.
        MappedByteBuffer mappedbytebuffer = channel.map(FileChannel.MapMode.READ_ONLY, endRecord.centralDirOffset, channel.size() - endRecord.centralDirOffset);
        stage = 4;
        boolean endReached = false;
        while (mappedbytebuffer.remaining() >= 4 && !endReached) 
        {
            // The buffer keeps its default big-endian order, so the four signature bytes compare
            // directly with the constants below; any other value is passed over and the next four
            // bytes are read.
            int signature = mappedbytebuffer.getInt();
            // "PK\1\2": central directory file header
            if (signature == 0x504b0102)
            {
                CentralEntry centralentry = new CentralEntry();
                stage = 5;
                // Reads the entry's fields from the shared buffer, so the next signature is looked
                // for wherever CentralEntry.read leaves the position.
                centralentry.read(mappedbytebuffer);
                String name = new String(centralentry.fileNameBytes, "UTF-8");
                stage = 6;
                centralEntries.put(name, centralentry);
            } else
            // "PK\5\6": end of central directory record
            if (signature == 0x504b0506)
            {
                endReached = true;
            }
        }
        stage = 7;
    }

    private void readEndRecord(String path)
        throws IOException
    {
        // The end record is read from the offset ApkOffsets returns, with the mapping running from
        // there to the end of the file.
        int offset = (int)ApkOffsets.getCentralDirOffset(path);
        MappedByteBuffer mappedbytebuffer = channel.map(FileChannel.MapMode.READ_ONLY, offset, channel.size() - offset);
        endRecord.read(mappedbytebuffer);
    }

    public CentralEntry getCentralEntry(String name)
    {
        return centralEntries.get(name);
    }

    public void loadLocalHeaders()
    {
        try
        {
            for (CentralEntry centralentry : centralEntries.values())
            {
                int offset = centralentry.localHeaderOffset;
                // A window of 256 bytes, or up to the end of a smaller file, holds the 30-byte header
                // plus the name, so a name longer than 226 bytes underflows the buffer.
                MappedByteBuffer mappedbytebuffer = channel.map(FileChannel.MapMode.READ_ONLY, offset, Math.min(256L, channel.size() - offset));
                // "PK\3\4": local file header
                if (mappedbytebuffer.getInt() != 0x504b0304)
                {
                    throw new IOException("cdfh offset is error!offset=" + offset);
                }
                LocalHeader localheader = new LocalHeader(this);
                // The signature is read big-endian like the constants; the header's fields are little-endian.
                mappedbytebuffer.order(ByteOrder.LITTLE_ENDIAN);
                ((Buffer)mappedbytebuffer).position(mappedbytebuffer.position() + 22);
                localheader.nameLength = UnsignedUtil.toUnsigned(mappedbytebuffer.getShort());
                localheader.extraLength = UnsignedUtil.toUnsigned(mappedbytebuffer.getShort());
                if (localheader.nameLength < 0)
                {
                    throw new NegativeArraySizeException("lfh.fileNameLen is negative!");
                }
                if (localheader.extraLength < 0)
                {
                    throw new NegativeArraySizeException("lfh.extraFieldLen is negative!");
                }
                localheader.nameBytes = new byte[localheader.nameLength];
                mappedbytebuffer.get(localheader.nameBytes);
                String localName = new String(localheader.nameBytes, "UTF-8");
                String centralName = new String(centralentry.fileNameBytes, "UTF-8");
                // A mismatch here aborts loading of all remaining headers, not just this one.
                if (!localName.equals(centralName))
                {
                    throw new IOException("Not equal!,lfh name=" + localName + ",cdfh name=" + centralName);
                }
                localHeaders.put(localName, localheader);
            }
        }
        catch (IOException ioexception)
        {
            throw sneakyThrow(ioexception);
        }
    }

    public int getFileDataPosition(String name)
        throws FileNotFoundException
    {
        CentralEntry centralentry = centralEntries.get(name);
        if (centralentry == null)
        {
            throw new FileNotFoundException("getFileDataPosition,file cdf not found");
        } else
        {
            LocalHeader localheader = localHeaders.get(name);
            if (localheader == null)
            {
                throw new FileNotFoundException("getFileDataPosition,file lfh not found");
            } else
            {
                // Data begins right after the local header, so a header at offset 1000 whose
                // length() is 60 gives a data position of 1060.
                return localheader.length() + centralentry.localHeaderOffset;
            }
        }
    }

    /**
     * Returns the internal map itself as a raw type, so changes made through it affect every
     * lookup in this class.
     */
    public LinkedHashMap getcentralEntries()
    {
        return centralEntries;
    }

    public int getFileDataLength(String name)
        throws FileNotFoundException
    {
        CentralEntry centralentry = getCentralEntry(name);
        if (centralentry == null)
        {
            throw new FileNotFoundException("getFileDataLength,file not found");
        } else
        {
            return centralentry.fileSize;
        }
    }

    public void close()
        throws IOException
    {
        // The channel is closed before the file it came from.
        channel.close();
        file.close();
    }

    public String getFileMd5(String name)
        throws IOException
    {
        CentralEntry centralentry = getCentralEntry(name);
        if (centralentry == null)
        {
            throw new FileNotFoundException("getFileMd5,file not found");
        }
        // Uncompressed entries are identified by their CRC fields instead of an MD5 digest
        if (centralentry.compressionMethod == 0)
        {
            // Both CRC fields are combined by bitwise OR and returned as a decimal string, not as
            // hex like the digest path.
            return String.valueOf(centralentry.crcLow | centralentry.crcHigh);
        }
        MessageDigest messagedigest;
        try
        {
            messagedigest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException nosuchalgorithmexception)
        {
            nosuchalgorithmexception.printStackTrace();
            throw new IOException("MD5 is not support");
        }
        int done = 0;
        int length = getFileDataLength(name);
        int position = getFileDataPosition(name);
        byte[] buffer = new byte[8192];
        // Each pass maps and hashes at most 8192 bytes, so a length of 20000 is read as 8192, 8192
        // and 3616. A length of 0 skips the loop and yields the digest of empty input.
        while (done < length) 
        {
            int chunk = length - done;
            if (chunk > 8192)
            {
                chunk = 8192;
            }
            channel.map(FileChannel.MapMode.READ_ONLY, position + done, chunk).get(buffer, 0, chunk);
            messagedigest.update(buffer, 0, chunk);
            done += chunk;
        }
        return HexUtil.toHex(messagedigest.digest());
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
        throws T
    {
        // Erasure makes the cast unchecked, so the checked exception leaves unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...); no value is
        // ever returned.
        throw (T)thrown;
    }
}
