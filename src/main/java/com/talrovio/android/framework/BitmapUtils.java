package com.talrovio.android.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talrovio.android.framework.common.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * 读取 assets 中的图片；文件不存在或无法解码时为 null
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            IOUtil.closeQuietly(in);
        }
    }
}
