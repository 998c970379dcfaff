/*
 * Reads files bundled in the app's assets, either as UTF-8 text or as a Drawable.
 * getAssetsFileData opens the asset and hands the stream to convertFileToString, which joins its
 * lines, while getDrawable decodes the opened stream directly. Read failures are logged and become
 * null or partial text rather than exceptions.
 */
package com.talrovio.android.framework.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * assets中的配置文件
 *
 */
public class AssetsUtils {

    /**
     * Appends every line with no separator, so line breaks are dropped: "a\nb" becomes "ab". If
     * reading fails partway, the text gathered so far is still returned, and the whole result is
     * written to the debug log.
     */
    private static String convertFileToString(InputStream inStream) {
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();
        try {
            reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line == null) line = "";
                sb.append(line);
            }
            // Both streams are closed here only when reading finishes; getAssetsFileData also
            // closes the input stream in its finally block.
            inStream.close();
            reader.close();
        } catch (IOException e) {
            LogUtils.e("read config  IOException" + e.getMessage());
        } catch (Exception e) {
            LogUtils.e("read config  Exception: " + e.getMessage());
        }
        LogUtils.d("read file result: " + sb.toString());
        return sb.toString();
    }

    public static String getAssetsFileData(String inputFile, Context mContext) {
        InputStream instream = null;
        try {
            instream = mContext.getAssets().open(inputFile);
            return convertFileToString(instream);
        } catch (IOException e) {
            LogUtils.e("read config " + inputFile + " Exception: " + e.getMessage());
            // Null comes back only when the asset cannot be opened; errors while reading produce a
            // possibly empty string instead.
            return null;
        } finally {
            if (instream != null) {
                IOUtil.closeQuietly(instream);
            }
        }
    }

    /**
     * 从 assets 目录下读取一个 drawable 文件，并转换为 drawable 对象
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return Drawable 对象
     */
    public static Drawable getDrawable(final Context context, final String fileName) {
        InputStream inStream = null;
        try {
            inStream = context.getAssets().open(fileName);
            return Drawable.createFromResourceStream(context.getResources(), null, inStream, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(inStream);
        }
        // Reached only after an IOException from opening the asset or creating the Drawable.
        return null;
    }
}
