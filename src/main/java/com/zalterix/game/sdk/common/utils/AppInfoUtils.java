package com.zalterix.game.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.zalterix.game.sdk.common.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Assets and package facts of the host app, and the text of a stream.
 */
public class AppInfoUtils {

    /**
     * The asset read as Java properties; empty when the asset is missing.
     */
    public static Map<String, String> loadProperties(Context context, String assetName) {
        Map<String, String> map = new HashMap<>();
        try (InputStream in = context.getAssets().open(assetName)) {
            Properties props = new Properties();
            props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String name : props.stringPropertyNames()) {
                map.put(name, props.getProperty(name));
            }
        } catch (Exception e) {
            Log.w("TSDK", "load properties failed. asset:" + assetName + ";" + e);
        }
        return map;
    }

    /**
     * The asset as UTF-8 text, or null when it is missing.
     */
    public static String readAssetText(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return readText(in);
        } catch (Exception e) {
            Log.w("TSDK", "read asset failed. asset:" + assetName + ";" + e);
            return null;
        }
    }

    /**
     * The rest of the stream as UTF-8 text; the caller closes the stream.
     */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * The installed version code of the package, or 0 when it is not installed.
     */
    public static int getAppVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (Exception e) {
            Log.w("TSDK", "get app version code failed. package:" + packageName);
            return 0;
        }
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }
}
