package com.zenlatix.waboandroidsdk.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads the channel that Walle writes into the APK Signing Block, the block that stands just before
 * the ZIP central directory: an ID-value pair whose value is a JSON object with "channel".
 */
public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;
    private static final byte[] SIGNING_BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    /** @return the channel, or null when the APK carries none */
    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            String value = readChannelBlock(apk);
            return value == null ? null : new JSONObject(value).optString("channel", null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(RandomAccessFile apk) throws IOException {
        long centralDirectoryOffset = findCentralDirectoryOffset(apk);
        if (centralDirectoryOffset < 32) {
            return null;
        }
        // The block ends with its size (8 bytes) and the magic (16 bytes).
        ByteBuffer footer = read(apk, centralDirectoryOffset - 24, 24);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!Arrays.equals(magic, SIGNING_BLOCK_MAGIC)) {
            return null;
        }
        // The size counts all but the block's leading size field; the pairs stand between that
        // field and the footer.
        long blockSize = footer.getLong(0);
        ByteBuffer pairs = read(apk, centralDirectoryOffset - blockSize, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            int id = pairs.getInt();
            byte[] value = new byte[(int) length - 4];
            pairs.get(value);
            if (id == CHANNEL_BLOCK_ID) {
                return new String(value, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** Finds the End of Central Directory record from the end, past a comment of any length. */
    private static long findCentralDirectoryOffset(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        for (long at = length - EOCD_SIZE; at >= 0 && at >= length - EOCD_SIZE - 0xffff; at--) {
            ByteBuffer record = read(apk, at, EOCD_SIZE);
            if (record.getInt(0) == EOCD_SIGNATURE) {
                return record.getInt(16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
