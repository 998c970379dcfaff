/*
 * Finds the signing block of the installed APK and reads the value stored under one id, then
 * parses it as JSON into a ChannelInfo. getChannelInfo passes the app's own source file to
 * readBlock. readBlock locates the end-of-central-directory record, follows its central directory
 * offset back to the block footer, checks the magic and walks the id-value pairs. read is the
 * shared helper that fetches a little-endian slice of the file at a position. Any exception is
 * logged as a warning and becomes null.
 */
package com.talrovio.android.framework.common.util.readchannel;

import android.content.Context;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.IOUtil;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取 APK 签名块（APK Signing Block）中的渠道信息：ID 0x71777777 的值为 JSON
 * {"channel":"...", 其余为附加信息}
 */
public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    /**
     * Signature that starts the zip end-of-central-directory record, as read in little-endian
     * order.
     */
    private static final int EOCD_MAGIC = 0x06054b50;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    /**
     * null when the APK has no signing block or no channel entry in it.
     */
    public static ChannelInfo getChannelInfo(Context context) {
        try {
            String json = readBlock(new File(context.getApplicationInfo().sourceDir), CHANNEL_BLOCK_ID);
            if (json == null) {
                return null;
            }
            JSONObject object = JsonUtils.parseObject(json);
            Map<String, String> extra = new HashMap<>();
            // Every value is turned into text with toString, and a JSON null stays null in the
            // map.
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                extra.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
            }
            // Removing the channel key leaves only the other pairs as extra info; if the key is
            // missing, the channel is null.
            String channel = extra.remove("channel");
            return new ChannelInfo(channel, extra);
        } catch (Exception e) {
            LogUtils.w("read channel failed: " + e);
            return null;
        }
    }

    private static String readBlock(File apk, int id) throws IOException {
        RandomAccessFile file = new RandomAccessFile(apk, "r");
        try {
            // End of central directory: 22 bytes plus a comment of at most 65535 bytes.
            int tailLength = (int) Math.min(file.length(), 22 + 0xFFFF);
            // Example: a 1,000-byte file is read whole, while a 10 MB file is read only in its
            // last 65,557 bytes.
            ByteBuffer tail = read(file, file.length() - tailLength, tailLength);
            long eocd = -1;
            // Scans backward from the last position where a 22-byte record could begin, so the
            // match nearest the end of the file wins.
            for (int i = tailLength - 22; i >= 0; i--) {
                if (tail.getInt(i) == EOCD_MAGIC) {
                    eocd = file.length() - tailLength + i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            // Offset 16 of the record holds where the central directory starts as an unsigned
            // 32-bit value; the mask keeps values of 2^31 and above from turning negative.
            long cdOffset = read(file, eocd + 16, 4).getInt() & 0xFFFFFFFFL;
            // Fewer than 24 bytes before the central directory cannot hold the footer, so there is
            // no signing block.
            if (cdOffset < 24) {
                return null;
            }
            // The signing block ends with its size (8 bytes) and the 16-byte magic, right before
            // the central directory.
            ByteBuffer footer = read(file, cdOffset - 24, 24);
            // This size counts the block from just after its leading size field to its end,
            // including this footer.
            long blockSize = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            if (!SIG_BLOCK_MAGIC.equals(new String(magic, "US-ASCII"))) {
                return null;
            }
            // The id-value pairs start right after the leading size field.
            long pos = cdOffset - blockSize;
            long end = cdOffset - 24;
            // Each pair is an 8-byte length followed by a 4-byte id and the value; the length
            // covers the id and the value.
            while (pos + 12 <= end) {
                ByteBuffer pair = read(file, pos, 12);
                long length = pair.getLong();
                if (pair.getInt() == id) {
                    // The value's size is the length minus the 4-byte id, and it is read from just
                    // after the 12-byte header.
                    byte[] value = new byte[(int) (length - 4)];
                    file.seek(pos + 12);
                    file.readFully(value);
                    return new String(value, "UTF-8");
                }
                // Skips the length field plus the length it gives. Example: a length of 20 moves
                // pos on by 28.
                pos += 8 + length;
            }
            return null;
        } finally {
            // Runs on every path, including the early null returns.
            IOUtil.closeQuietly(file);
        }
    }

    /**
     * Little-endian order matches how zip and signing-block integers are stored.
     */
    private static ByteBuffer read(RandomAccessFile file, long pos, int length) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(pos);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
