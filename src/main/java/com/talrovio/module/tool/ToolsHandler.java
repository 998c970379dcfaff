/*
 * Gathers device, app and network facts and performs small host-facing actions (dialogs, toasts,
 * clipboard, browser, photo album, screen brightness, vibration and a key-value store) through one
 * lazily created shared instance. Every public method except getInstance takes a parameter map,
 * though many ignore it. Methods that need parameters check them first; on a missing or wrongly
 * typed parameter they log a "Params Must!!!" or "Params Illegal!!!" warning and return a failure
 * value. Most results are returned directly, but dialog clicks and the asynchronous IP lookup
 * arrive later through ToolsModule's module listener, as a JSON string tagged "tool_sdk" plus the
 * method name. System queries use os.context(), while UI work goes through the activity captured
 * at construction via runOnUiThread. saveData and getData share one JSON file, bcore/data.cache,
 * so a value can be read only after some saveData call has created that file.
 */
package com.talrovio.module.tool;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.DeviceUtil;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.NotchUtils;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.android.framework.os;
import com.talrovio.android.framework.view.toast.ToastUtils;
import com.talrovio.module.tool.http.HttpBackListener;
import com.talrovio.module.tool.http.ToolsHttpManager;
import com.talrovio.module.tool.http.request.ReqIpParams;
import com.talrovio.module.tool.http.response.ToolsRespDTO;
import com.talrovio.module.tool.utils.ToolsUtils;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.utils.OsDeviceUtil;
import com.talrovio.onesdk.utils.StringUtil;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Description: 模板的API
 */
public class ToolsHandler {
    
    /**
     * Shared instance; volatile so the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile ToolsHandler mInstance;

    /**
     * RAM tiers in GiB that getMemorySize snaps to through getCeil; the order must stay ascending
     * because getCeil returns the first tier that is not below the measured value.
     */
    private int[] memList = new int[]{1, 2, 3, 4, 6, 8, 12, 16};
    /**
     * Storage tiers in GiB, used the same way by getSDTotalSize; a filesystem larger than the last
     * tier still reports 2048.
     */
    private int[] sdList = new int[]{16, 32, 64, 128, 256, 512, 1024, 2048};
    
    /**
     * Activity used for dialogs, UI-thread posting, permission checks, the browser chooser,
     * brightness and vibration; it is read once in the constructor, so later activity changes in
     * ToolsModule are not seen here.
     */
    private final Activity mActivity;

    /**
     * Private so that instances come only from getInstance; the activity is taken from ToolsModule
     * at the moment of first use.
     */
    private ToolsHandler() {
        mActivity = ToolsModule.getInstance().getActivity();
    }

    public static ToolsHandler getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from building two instances.
        if (mInstance == null) {
            synchronized(ToolsHandler.class) {
                if (mInstance == null) {
                    mInstance = new ToolsHandler();
                }
            }
        }

        return mInstance;
    }

    /**
     * 展示弹窗
     *
     * @param param：
     * ｜----Title：标题
     * ｜----Content：内容
     */
    public boolean alert(Map<String, Object> param) {
        // 参数判空
        if(param == null) {
            // A null map fails at once with false, and nothing is shown.
            LogUtils.w(String.format("%s alert map is null, please setting this value", "Params Must!!!"));
            return false;
        }
        // 参数类型检查
        if(!(param.get("tools_title") instanceof String)) {
            // Title and content must both be present as Strings, even if empty, because a missing
            // key gives null, which fails instanceof; a caller that wants only a content toast
            // still passes an empty title.
            LogUtils.w(String.format("%s %s应该是一个string", "Params Illegal!!!", "tools_title"));
            return false;
        }
        if(!(param.get("tools_content") instanceof String)) {
            LogUtils.w(String.format("%s %s应该是一个string", "Params Illegal!!!", "tools_content"));
            return false;
        }
        final String title = StringUtil.toString(param.get("tools_title"));
        final String content = StringUtil.toString(param.get("tools_content"));
        // The button value is converted before its type is checked, so a non-String value whose
        // text is nonempty is still rejected below, while a missing or empty button selects the
        // toast path.
        String button = StringUtil.toString(param.get("tools_button"));
        if(!TextUtils.isEmpty(button)) {
            if (!(param.get("tools_button") instanceof String)) {
                LogUtils.w(String.format("%s %s应该是一个string", "Params Illegal!!!", "tools_button"));
                return false;
            }
            // Button labels are separated by a vertical bar, so "确认|取消" makes two buttons; the bar
            // is escaped because split takes a regular expression.
            String[] buttonText = button.split("\\|");
            ToolsDialog toolsDialog = new ToolsDialog(mActivity);
            if (!TextUtils.isEmpty(title)) {
                toolsDialog.setTitle(title);
            }
            if (!TextUtils.isEmpty(content)) {
                toolsDialog.setContent(content);
            }
            // A click reports the clicked button's label as the data of a code-200 JSON message,
            // which is how the host learns which of the split labels was chosen.
            toolsDialog.setButtonEvent(new ToolsDialog.OnButtonClickListener() {
                @Override
                public void onClick(Button view) {
                    if (ToolsModule.getInstance().getModuleListener() != null) {
                        JSONObject obj = new JSONObject();
                        obj.put("code", 200);
                        obj.put("msg", "success");
                        obj.put("data", view.getText().toString());
                        ToolsModule.getInstance().getModuleListener().onModule("tool_sdk",
                                "alert", obj.toJSONString());
                    } else {
                        LogUtils.w("ModuleListener is null");
                    }
                }
            }, buttonText);
            // The dialog is built on the calling thread but shown on the UI thread, so alert
            // returns true once showing is posted, before any button is pressed.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toolsDialog.show();
                }
            });
        } else if ((TextUtils.isEmpty(title)) && (TextUtils.isEmpty(content))) {
            // Without buttons, at least one of title and content must be nonempty, since otherwise
            // there would be nothing to display.
            LogUtils.w(String.format("%s alert %s and %s is empty, please setting this value",
                    "Params Must!!!", "tools_title", "tools_content"));
            return false;
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With title "Tip" and content "Saved" the toast reads "Tip: Saved"; with only
                    // one of them set, that text is shown alone.
                    if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                        ToastUtils.show(title + ": " + content);
                    } else if (!TextUtils.isEmpty(title)) {
                        ToastUtils.show(title);
                    } else if (!TextUtils.isEmpty(content)) {
                        ToastUtils.show(content);
                    }
                }
            });
        }

        return true;
    }
    
    /**
     * 展示带链接的弹窗，点击“确认”后打开链接
     */
    public boolean alertUrl(Map<String, Object> param) {
        // 参数判空
        if (param == null) {
            // A null map fails at once with false, as in alert.
            LogUtils.w(String.format("%s alertUrl map is null, please setting this value", "Params Must!!!"));
            return false;
        }
        // 参数类型检查
        if(!(param.get("tools_url") instanceof String)) {
            LogUtils.w(String.format("%s %s应该是一个string", "Params Illegal!!!", "tools_url"));
            return false;
        }
        
        // The URL must be a nonempty String; it is captured for the click handler and opened only
        // when a button is pressed.
        final String toolsUrl = StringUtil.toString(param.get("tools_url"));
        if (TextUtils.isEmpty(toolsUrl)) {
            LogUtils.w(String.format("%s alertUrl %s is empty, please setting this value",
                    "Params Must!!!", "tools_url"));
            return false;
        }

        // 参数类型检查
        if(!(param.get("tools_title") instanceof String)) {
            LogUtils.w(String.format("%s %s应该是一个string", "Params Illegal!!!", "tools_title"));
            return false;
        }
        if(!(param.get("tools_content") instanceof String)) {
            LogUtils.w(String.format("%s %s应该是一个string", "Params Illegal!!!", "tools_content"));
            return false;
        }
        
        final String title = StringUtil.toString(param.get("tools_title"));
        final String content = StringUtil.toString(param.get("tools_content"));
        String button = StringUtil.toString(param.get("tools_button"));
        // Unlike alert, a button list is mandatory here, because the link can only be opened
        // through a button click.
        if (TextUtils.isEmpty(button)) {
            LogUtils.w(String.format("%s alertUrl %s is empty, please setting this value",
                    "Params Must!!!", "tools_button"));
            return false;
        }

        // 参数类型检查
        if (!(param.get("tools_button") instanceof String)) {
            LogUtils.w(String.format("%s %s应该是一个string", "Params Illegal!!!", "tools_button"));
            return false;
        }
        // Same bar-separated label format as alert, for example "确认|取消".
        String[] buttonList = button.split("\\|");
        ToolsDialog toolsDialog = new ToolsDialog(mActivity);
        if (!TextUtils.isEmpty(title)) {
            toolsDialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            toolsDialog.setContent(content);
        }
        toolsDialog.setButtonEvent(new ToolsDialog.OnButtonClickListener() {
            @Override
            public void onClick(Button view) {
                String link = view.getText().toString();
                // Only a button whose label is exactly "确认" opens the captured URL through
                // openBroswer; any other label, such as "取消", only reports the click.
                if ("确认".equals(link)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("value", toolsUrl);
                    openBroswer(map);
                }
                // Every button click is reported with its label as data, including a click that
                // has just opened the browser.
                if (ToolsModule.getInstance().getModuleListener() != null) {
                    JSONObject obj = new JSONObject();
                    obj.put("code", 200);
                    obj.put("msg", "success");
                    obj.put("data", view.getText().toString());
                    ToolsModule.getInstance().getModuleListener().onModule("tool_sdk",
                            "alertUrl", obj.toJSONString());
                } else {
                    LogUtils.w("ModuleListener is null");
                }
            }
        }, buttonList);
        // Showing is posted to the UI thread, so true means the dialog was scheduled, not that the
        // user responded.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toolsDialog.show();
            }
        });

        return true;
    }


    /**
     * copy string to clipboard
     */
    public boolean copyToClipboard(Map<String, Object> param) {
        // 参数判空
        if(param == null || param.get("value") == null) {
            // A missing map and a missing value both fail with false.
            LogUtils.w(String.format("%s copyToClipboard map is null, please setting this value",
                    "Params Must!!!"));
            return false;
        }
        // 参数类型检查
        if(!(param.get("value") instanceof String)) {
            LogUtils.w(String.format("%s %s应该是一个string", "Params Illegal!!!", "value"));
            return false;
        }
        final String value = StringUtil.toString(param.get("value"));
        // The clipboard service is fetched on the calling thread, while the clip itself is set on
        // the UI thread.
        final ClipboardManager clip = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clip.setPrimaryClip(ClipData.newPlainText(null, value));
            }
        });

        // True is returned as soon as the copy is posted; the clipboard changes only when the UI
        // thread runs the runnable.
        return true;
    }

    /**
     * 获取手机的androidId
     */
    public String getAndroidId(Map<String, Object> param) {
        return DeviceUtil.getAndroidId(os.context());
    }

    /**
     * 获取应用名
     */
    public String getAppName(Map<String, Object> param) {
        ApplicationInfo applicationInfo;
        try {
            // Reads the label through the application info of the running package; null is
            // returned when the package manager cannot find that package.
            applicationInfo = os.context().getPackageManager().getPackageInfo(
                    os.context().getPackageName(), 0).applicationInfo;
            return applicationInfo.loadLabel(
                    os.context().getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取可用内存
     * @return 可用内存，单位GB，保留两位小数
     */
    public String getAvailableMemorySize(Map<String, Object> param){
        ActivityManager am = (ActivityManager) os.context().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo out = new ActivityManager.MemoryInfo();
        // If the activity service is unavailable, MemoryInfo keeps its default availMem of 0 and
        // the result is "0.00".
        if (am != null) {
            am.getMemoryInfo(out);
        }
        long availableSpare = out.availMem;
        String ava = "0.00";
        try {
            // Divides by 1024^3 and truncates to two decimals: 1,610,612,736 bytes gives "1.50",
            // and 2,146,435,072 bytes (about 1.999 GiB) gives "1.99" rather than "2.00".
            ava = new BigDecimal(availableSpare).divide(new BigDecimal(1024 * 1024 * 1024), 2,
                    BigDecimal.ROUND_DOWN).toPlainString();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return ava;
    }

    /**
     * Returns BATTERY_PROPERTY_CAPACITY, which BatteryManager defines as remaining charge in
     * percent, or 0 when the context or the battery service is missing.
     */
    public int getBatteryQuantity(Map<String, Object> param) {
        if(os.context() == null) {
            LogUtils.w("os.context() is null");
            return 0;
        }
        int value = 0;
        BatteryManager bm = (BatteryManager) os.context().getSystemService(Context.BATTERY_SERVICE);
        if(bm != null) {
            value = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            LogUtils.w("BatteryManager is null");
        }
        
        return value;
    }

    /**
     * 获取CPU核心数
     * @return CPU核心数
     */
    public int getCPUCoreNum(Map<String, Object> param) {
        int coreCount;
        try {
            // Counts entries named "cpu" followed by digits, such as cpu0 through cpu7, so sibling
            // entries like cpufreq and cpuidle are excluded; eight matches give 8.
            coreCount = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }).length;
        } catch (Exception ioe) {
            // If the directory cannot be listed, listFiles yields null and reading its length
            // throws, which lands here and reports one core.
            LogUtils.e("Failed to count number of cpucores, defaulting to 1" + ioe);
            coreCount = 1;
        }
        return coreCount;
    }

    /**
     * 获取CPU频率
     * @return CPU最高频率 GHZ
     */
    public String getCPUFreq(Map<String, Object> param) {
        // Stays "0" when any step throws, because the catch leaves it unchanged.
        String gpuFreq = "0";
        InputStream is = null;
        File file;
        // The loop bound comes from the runtime processor count, not from the sysfs count in
        // getCPUCoreNum, so only cores numbered below that count are probed.
        int coreCount = getCoreThreadNum();
        // Slot i holds core i's maximum frequency; cores whose file is missing keep 0, which only
        // wins the maximum when every slot is 0.
        int[] temp = new int[coreCount];
        try {
            for (int i = 0; i < coreCount; i++) {
                // cpuinfo_max_freq holds the core's highest frequency in kHz as decimal text.
                file = new File(String.format("/sys/devices/system/cpu/cpu%d/cpufreq", i), "cpuinfo_max_freq");
                if (file.exists()) {
                    // The file is read by running /system/bin/cat as a child process; for each
                    // core, finally closes its output stream and destroys the process.
                    String[] args = {"/system/bin/cat", file.getPath()};
                    ProcessBuilder cmd = new ProcessBuilder(args);
                    Process process = cmd.start();
                    try {
                        is = process.getInputStream();
                        // A 24-byte buffer holds an ordinary frequency in one read; trim removes
                        // the newline and the zero bytes left in the unused part of the buffer
                        // before parsing.
                        byte[] bytes = new byte[24];
                        while (is.read(bytes) != -1) {
                            String str = new String(bytes);
                            temp[i] = Integer.parseInt(str.trim());
                        }
                    } finally {
                        is.close();
                        process.destroy();
                    }
                }
            }
            // MAX sorts temp in place, so slot i no longer matches core i after this call.
            int maxFreq = MAX(temp);
            DecimalFormat df = new DecimalFormat("0.0");
            // Converts kHz to GHz with one decimal: 2,208,000 kHz becomes 2.208 and formats as
            // "2.2".
            gpuFreq = StringUtil.toString(df.format(maxFreq / 1E06));
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gpuFreq;
    }

    /**
     * Finds the largest element by sorting the caller's array ascending and taking the last slot;
     * the array is changed and must not be empty.
     */
    private int MAX(int[] values) {
        Arrays.sort(values);
        return values[values.length - 1];
    }

    /**
     * 获取CPU型号
     * @return CPU型号 e.g.Qualcomm Technologies, Inc SDM660
     */
    public String getCPUName(Map<String, Object> param) {
        try {
            Map<String, String> output = new HashMap<>();
            // /proc/cpuinfo lines look like "Hardware : <name>" and are split at the colon-space
            // into a key and a value.
            Scanner s = new Scanner(new File("/proc/cpuinfo"));
            while (s.hasNextLine()) {
                String[] vals = s.nextLine().split(": ");
                // Lines without a colon-space are skipped; a key that repeats, such as the
                // per-core entries, keeps its last value.
                if (vals.length > 1) output.put(vals[0].trim(), vals[1].trim());
            }
            s.close();
            // Returns null when no Hardware line exists, and "" only when the file cannot be
            // opened.
            return output.get("Hardware");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 请求服务器获取客户端IP信息，结果通过模块回调返回
     */
    public void getClientIPInfo(Map<String, Object> param) {
        try {
            // The device id sent here is the MD5 of the Android ID, unlike syncGetClientIPInfo,
            // which sends OsDeviceUtil's device id.
            String md5AndroidId = EncryptUtils.MD5(DeviceUtil.getAndroidId(os.context()));
            ReqIpParams requestDTO = new ReqIpParams();
            requestDTO.device_id = md5AndroidId;
            // setSign runs after device_id is assigned, so the request is signed with the id
            // already in place.
            requestDTO.setSign();
            ToolsHttpManager.getInstance().sendGet(requestDTO, new HttpBackListener<ToolsRespDTO<String>>() {
                @Override
                public void onResultFail(ToolsRespDTO result) {
                    // Failure and success both forward the serialized response under the same
                    // module and method name, so the host can tell them apart only from the
                    // payload's content.
                    OnModuleListener moduleListener = ToolsModule.getInstance().getModuleListener();
                    if (moduleListener != null) {
                        moduleListener.onModule("tool_sdk", "getClientIPInfo",
                                JsonUtils.toJSONString(result));
                    } else {
                        LogUtils.w("onModuleListener is null");
                    }
                }
                
                @Override
                public void onResultSuc(ToolsRespDTO<String> result) {
                    OnModuleListener moduleListener = ToolsModule.getInstance().getModuleListener();
                    if (moduleListener != null) {
                        moduleListener.onModule("tool_sdk", "getClientIPInfo",
                                JsonUtils.toJSONString(result));
                    } else {
                        LogUtils.w("onModuleListener is null");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取采集的数据信息
     */
    public String getCollectionData(Map<String, Object> param) {
        return ToolsUtils.getCollectingData();
    }

    /**
     * 获取国家（CN/EN/US/...）
     */
    public String getCountry(Map<String, Object> param) {
        return Locale.getDefault().getCountry();
    }

    /**
     * 以key为键值从本地或缓存目录获取数据
     */
    public String getData(Map<String, String> param) {
        // Every failure path returns null: a missing key, no usable directory, no bcore folder or
        // cache file yet, a non-String key, or any exception while reading or parsing.
        String data = null;
        try {
            // 参数判空
            if(param == null || param.get("key") == null) {
                LogUtils.w(String.format("%s getData map or %s is null, failed, please check params",
                        "Params Must!!!", "key"));
                return null;
            }
    
    
            // Prefers the app's external files directory and falls back to the internal cache
            // directory; saveData chooses the same way, so both reach the same file while the
            // external directory's availability stays the same.
            File file = os.context().getExternalFilesDir(null);
            if (file == null || !file.exists()) {
                file = os.context().getCacheDir();
            }
    
            if (file == null || !file.exists()) {
                LogUtils.w("file is null or file is not exist");
                return null;
            }
    
            // The store lives at <base>/bcore/data.cache; unlike saveData, this method never
            // creates it, so reading before any save returns null.
            File cacheDir = new File(file + "/" + "bcore");
            if (!cacheDir.exists()) {
                LogUtils.w("cacheDir is not exists");
                return null;
            }
            File cacheFile = new File(cacheDir + "/" + "data.cache");
            if (!cacheFile.exists()) {
                LogUtils.w("cacheFile is not exists");
                return null;
            }
    
            // 参数类型检查
            if (!(param.get("key") instanceof String)) {
                LogUtils.w(String.format("%s %s应该是一个string", "Params Illegal!!!", "key"));
                return null;
            }
            String key = param.get("key");
            
            // The whole file is read into memory and decoded with the platform default charset,
            // matching the getBytes call in saveData.
            FileInputStream fis = new FileInputStream(cacheFile);
            byte[] temp = new byte[1024];
            int len;
            StringBuffer sb = new StringBuffer();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = fis.read(temp)) != -1) {
                bos.write(temp, 0, len);
            }
            fis.close();
            sb.append(bos.toString());
            JSONObject obj;
            
            // An empty file is treated as an empty object instead of being handed to the JSON
            // parser.
            boolean isEmpty = TextUtils.isEmpty(sb.toString());
            if (isEmpty) {
                obj = new JSONObject();
            } else {
                obj = JsonUtils.parseObject(sb.toString());
            }
            // All saved pairs live in one JSON object; with {"token":"abc"} on disk, key "token"
            // yields "abc".
            data = obj.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * 获取设备Id
     */
    public String getDeviceId(Map<String, Object> param) {
        return OsDeviceUtil.getDeviceId(os.context());
    }

    /**
     * 获取GPU频率
     * @return 频率 GHZ
     */
    public int getGPUFreq(Map<String, Object> param){
        return 0;
    }

    /**
     * 获取手机IMEI
     * @return String
     */
    public String getIMEI(Map<String, Object> param){
        return DeviceUtil.getDeviceIdImei(os.context());
    }

    /**
     * 获取手机IMSI
     * @return String
     */
    public String getIMSI(Map<String, Object> param){
        return DeviceUtil.getNetOperator(os.context(), false);
    }
    
    /**
     * 获取当前语言
     */
    public String getLanguage(Map<String, Object> param) {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取当前语言、国家（如 vi_VN）
     */
    public String getLanguageCode(Map<String, Object> param) {
        return Locale.getDefault().toString();
    }

    /**
     * 获取设备内存
     */
    public int getMemorySize(Map<String, Object> param) {
        //获取设备RAM
        ActivityManager am = (ActivityManager) os.context().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo out = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(out);

        //转为GB
        long total = out.totalMem;
        // Integer division drops the fraction before 0.5 is added, so the result is one more than
        // the whole number of GiB: totalMem of 5.5 GiB gives 5, then 5.5, which rounds to 6.
        int rom_size = (int) Math.round(total / (1024 * 1024 * 1024) + 0.5);

        // Snaps to a tier in memList: 6 stays 6, 7 becomes 8, and anything above 16 reports 16.
        int ceil = getCeil(memList, rom_size);
        LogUtils.d("内存：" + rom_size);
        return ceil;
    }

    /**
     * 获取设备存储容量大小
     * @return 单位:GB，取满足条件的档位值
     */
    public int getSDTotalSize(Map<String, Object> param) {
        // StatFs measures the whole filesystem that holds this directory: the external files
        // directory if it exists, otherwise the cache directory.
        File file = os.context().getExternalFilesDir(null);
        if (file == null || !file.exists()) {
            file = os.context().getCacheDir();
        }
        StatFs sf = new StatFs(file.getPath());
        //转为GB
        long totalBytes = sf.getTotalBytes();
        // Same arithmetic as getMemorySize: 119.2 GiB truncates to 119 and becomes 120.
        int sd_size = (int) Math.round((totalBytes) / (1024 * 1024 * 1024) + 0.5);

        // 120 snaps up to the 128 tier; anything above 2048 reports 2048.
        int ceil = getCeil(sdList, sd_size);
        return ceil;
    }

    /**
     * 获取网络状态
     * @return String
     */
    public String getNetWorkType(Map<String, Object> param){
        return DeviceUtil.getNetworkType(os.context());
    }

    /**
     * 获取网络信号-4G/5G信号强度
     */
    public int getNetworkSignalLevel(Map<String, String> param) {
        // Passes null because getNetWorkType does not read its map.
        String netWorkType = getNetWorkType(null);
        // Only the exact string "WIFI" selects the Wi-Fi branch; every other network type takes
        // the cellular branch.
        boolean isWiFi = "WIFI".equals(netWorkType);
        // -1 is the result when a permission is missing, when no cell list is available, or when
        // no cell reports a level.
        int signalLevel = -1;
        if(isWiFi) {
            // Without ACCESS_WIFI_STATE the method returns -1 before touching WifiManager.
            int permissionCheck = mActivity.checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                LogUtils.w("please require android.permission.ACCESS_WIFI_STATE first");
                return signalLevel;
            }
            //wifi
            WifiManager mWifiManager = (WifiManager) os.context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
            LogUtils.d("mWifiInfo.getRssi()" + mWifiInfo.getRssi());
            //Wifi信号强度获取 0-4 级别
            int signalStrength = mWifiInfo.getRssi();
            
            // Maps RSSI in dBm to levels 0 to 4: -70 is above -77 but not above -55, so it yields
            // 3; -90 is at most -88 and yields 1; -50 yields 4.
            if (signalStrength <= -100) {
                signalLevel = 0;
            } else if (signalStrength <= -88) {
                signalLevel = 1;
            } else if (signalStrength <= -77) {
                signalLevel = 2;
            } else if (signalStrength <= -55) {
                signalLevel = 3;
            } else {
                signalLevel = 4;
            }
            
        } else {
            //移动网络
            TelephonyManager tm = (TelephonyManager) os.context().getSystemService(Context.TELEPHONY_SERVICE);
            // Reading cell info needs ACCESS_FINE_LOCATION; without it the method returns -1.
            int permissionCheck = mActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                LogUtils.w("please require android.permission.ACCESS_FINE_LOCATION first");
                return signalLevel;
            }
            // A null list is only logged and leaves -1.
            List<CellInfo> cellInfoList = tm.getAllCellInfo();   //获取小区信息
            if(cellInfoList != null){
                for (CellInfo cellInfo :  cellInfoList) {
                    // NR (5G) cells are matched only on Android Q and later, where CellInfoNr
                    // exists; on older releases every cell goes through the other branches.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoNr) {
                        CellInfoNr cellInfoNr = (CellInfoNr) cellInfo;
                        CellSignalStrength cellSignalStrength = cellInfoNr.getCellSignalStrength(); // 强度
                        int level = cellSignalStrength.getLevel(); //硬件给的信号强度
                        // Across all reported cells, the highest level wins: cells at levels 2 and
                        // 4 produce 4.
                        if (level >= signalLevel) {
                            signalLevel = level;
                        }
                        LogUtils.d("CellSignalStrength" + cellSignalStrength.toString());
                        LogUtils.d("CellSignalStrength" + signalLevel);
                        
                    } else {
                        if (cellInfo instanceof CellInfoGsm) {
                            CellSignalStrengthGsm cellSignalStrength = ((CellInfoGsm) cellInfo).getCellSignalStrength();
                            //返回信号强度数量。范围值为：0到4   4：优 0：劣
                            int level = cellSignalStrength.getLevel();
                            if (level >= signalLevel) {
                                signalLevel = level;
                            }
                            LogUtils.d("cellSignalStrengthGsm" + cellSignalStrength.toString());
                            LogUtils.d("cellSignalStrengthGsm" + signalLevel);
                            
                        } else if (cellInfo instanceof CellInfoCdma) {
                            CellSignalStrengthCdma cellSignalStrength = ((CellInfoCdma) cellInfo).getCellSignalStrength();
                            //返回信号强度数量。范围值为：0到4   4：优 0：劣
                            int level = cellSignalStrength.getLevel();
                            if (level >= signalLevel) {
                                signalLevel = level;
                            }
                            LogUtils.d("cellSignalStrengthCdma" + cellSignalStrength.toString());
                            LogUtils.d("cellSignalStrengthCdma" + signalLevel);

                        } else if (cellInfo instanceof CellInfoWcdma) {
                            CellSignalStrengthWcdma cellSignalStrength = ((CellInfoWcdma) cellInfo).getCellSignalStrength();
                            //返回信号强度数量。范围值为：0到4   4：优 0：劣
                            int level = cellSignalStrength.getLevel();
                            if (level >= signalLevel) {
                                signalLevel = level;
                            }
                            LogUtils.d("cellSignalStrengthWcdma" + cellSignalStrength.toString());
                            LogUtils.d("cellSignalStrengthWcdma" + signalLevel);
                            
                        } else if (cellInfo instanceof CellInfoLte) {
                            CellSignalStrengthLte cellSignalStrengthLte = ( (CellInfoLte) cellInfo).getCellSignalStrength(); //获取信号强度
                            
                            //返回信号强度数量。范围值为：0到4   4：优 0：劣
                            int level = cellSignalStrengthLte.getLevel();
                            LogUtils.d("cellSignalStrengthLte.getDbm()\t " + cellSignalStrengthLte.toString());
                            if(level >= signalLevel) {
                                signalLevel = level;
                            }
                            LogUtils.d("cellSignalStrengthLte.getDbm()\t " + signalLevel);
                        } else {
                            // Cell types not listed here are logged and leave the level unchanged.
                            LogUtils.w("cellInfo have no match");
                        }
                    }
                }
            }else{
                LogUtils.w("cellInfoList is null");
            }
        }
        
        return signalLevel;
    }

    /**
     * 获取包名
     */
    public String getPackageName(Map<String, Object> param) {
        try {
            return os.context().getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 手机类型,获取设备品牌
     */
    public String getPhoneBrand(Map<String, Object> param){
        return Build.BRAND;
    }

    /**
     * 获取设备型号
     */
    public String getPhoneModel(Map<String, Object> param){
        return Build.MODEL;
    }

    /**
     * 从项目配置文件中获取信息以key为索引
     */
    public String getProjectInfo(Map<String, Object> param) {
        String data = null;
        try {
            // 参数判空
            if(param == null || param.get("key") == null) {
                LogUtils.w(String.format("%s getProjectInfo map is null or %s is empty, please setting this value",
                        "Params Must!!!", "key"));
                return null;
            }

            // The GET_META_DATA flag is what makes the package manager fill metaData; without it
            // the bundle stays null.
            ApplicationInfo info = os.context().getPackageManager()
                    .getApplicationInfo(os.context().getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Looks up the key's string form in the manifest meta-data; values that are not
                // strings, such as integers, are converted to text by StringUtil.toString.
                data = StringUtil.toString(info.metaData.get(param.get("key").toString()));
            } else {
                LogUtils.w("info.metaData is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.w("meta-data no this key" + e.toString());
        }

        return data;
    }

    /**
     * 获取非全面屏手机安全区域
     */
    public String getSafeAreaInsets(Map<String, Object> param) {
        // Reads the notch inset on each side from NotchUtils.
        int top = NotchUtils.getNotchUp();
        int bottom = NotchUtils.getNotchDown();
        int left = NotchUtils.getNotchLeft();
        int right = NotchUtils.getNotchRight();

        // Only the largest of the four insets is kept.
        int temp = Math.max(Math.max(top, bottom), Math.max(left, right));

        // The "orientation" config defaults to "2". With "2", the largest inset goes in the first
        // of four comma-separated fields, otherwise in the second: insets 0, 0, 88, 0 give
        // "88,0,0,0" under "2" and "0,88,0,0" otherwise.
        String orientation = ConfigHandler.getInstance().getConfigInfo("orientation", "2");
        if("2".equals(orientation)) {
            return String.format("%1$s,%2$s,%3$s,%4$s", temp, 0, 0, 0);
        } else {
            return String.format("%1$s,%2$s,%3$s,%4$s", 0, temp, 0, 0);
        }
    }

    /**
     * 获取版本号
     */
    public int getVersionCode(Map<String, Object> param) {

        try {
            PackageInfo packageInfo =  os.context().getPackageManager().getPackageInfo(
                    os.context().getPackageName(), 0);
            // Reads the int versionCode field; 0 is returned when the package lookup fails.
            int versionCode = packageInfo.versionCode;
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取版本名
     */
    public String getVersionName(Map<String, Object> param) {

        try {
            PackageInfo packageInfo =  os.context().getPackageManager().getPackageInfo(
                    os.context().getPackageName(), 0);
            // versionName comes from the manifest; null is returned when the package lookup fails.
            String versionName = packageInfo.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 打开浏览器
     */
    public void openBroswer(Map<String, Object> param) {
        // 参数判空
        if(param == null || param.get("value") == null) {
            LogUtils.w(String.format("%s openBroswer url is null, please setting this value",
                    "Params Must!!!"));
            return;
        }
        // Any non-null value is converted to text and parsed as a URI without further checks.
        String url = StringUtil.toString(param.get("value"));
        Intent action = new Intent();
        action.setAction("android.intent.action.VIEW");
        Uri data = Uri.parse(url);
        action.setData(data);
        // Wraps the VIEW intent in a chooser titled "请选择浏览器", so the user picks the app that opens
        // the link; the chooser is started from the calling thread on mActivity.
        mActivity.startActivity(Intent.createChooser(action, "请选择浏览器"));
    }

    /**
     * 以key为键值向本地或缓存目录存储数据
     */
    public boolean saveData(Map<String, String> param) {
        // Any exception, including I/O and JSON parse errors, makes the save return false.
        try {
            if(os.context() == null) {
                LogUtils.w("saveData os.context is null, failed");
                return false;
            }
            // 参数判空
            if(param == null || param.get("key") == null || param.get("value") == null) {
                LogUtils.w(String.format("%s saveData map or %s %s is null, failed, please check params",
                        "Params Must!!!", "key", "value"));
                return false;
            }

            // Same base-directory choice as getData, so both methods reach the same store.
            File file = os.context().getExternalFilesDir(null);
            if (file == null || !file.exists()) {
                file = os.context().getCacheDir();
            }

            if (file == null || !file.exists()) {
                LogUtils.w("file is null");
                return false;
            }

            // Unlike getData, the bcore folder and data.cache are created here when absent, so the
            // first save sets up the store.
            File cacheDir = new File(file + "/" + "bcore");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File cacheFile = new File(cacheDir + "/" + "data.cache");
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }

            // 参数类型检查
            if (!(param.get("key") instanceof String)) {
                LogUtils.w(String.format("%s %s应该是一个string", "Params Illegal!!!", "key"));
                return false;
            }
            if (!(param.get("value") instanceof String)) {
                LogUtils.w(String.format("%s %s应该是一个string", "Params Illegal!!!", "value"));
                return false;
            }
            // Both values have passed the String checks above, so the map reads need no cast.
            String key = param.get("key");
            String value = param.get("value");
            
            // The save is a read-modify-write of the whole file. With {"a":"1"} on disk, saving
            // key "b" with value "2" leaves {"a":"1","b":"2"}; saving "a" again with "3" replaces
            // the old value.
            FileInputStream fis = new FileInputStream(cacheFile);
            byte[] temp = new byte[1024];
            int len;
            StringBuffer sb = new StringBuffer();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = fis.read(temp)) != -1) {
                bos.write(temp, 0, len);
            }
            fis.close();
            sb.append(bos.toString());
            JSONObject obj;

            boolean isEmpty = TextUtils.isEmpty(sb.toString());
            if (isEmpty) {
                obj = new JSONObject();
            } else {
                obj = JsonUtils.parseObject(sb.toString());
            }
            obj.put(key, value);
            // Opening without append truncates the file, so the new JSON fully replaces the old
            // content.
            FileOutputStream fos = new FileOutputStream(cacheFile);
            // Encoded with the platform default charset, which getData also uses to decode.
            fos.write(obj.toJSONString().getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 保存截图到系统相册
     *
     * @param data: {
     * ｜----"image_path": “图片路径”,
     * }
     * @return 1 成功，0 失败
     */
    public int saveImageToAlbum(Map<String, Object> data) {
        // 参数判空
        if(data == null || data.get("image_path") == null) {
            LogUtils.w(String.format("%s saveImageToAlbum map is null or %s is null",
                    "Params Must!!!", "image_path"));
            return 0;
        }
        //参数类型检查
        if(!(data.get("image_path") instanceof String)) {
            // This type check only logs; the value is still converted with StringUtil.toString and
            // processing continues.
            LogUtils.w(String.format("%s %s should be String", "Params Illegal!!!", "image_path"));
        }
        String imgPath = StringUtil.toString(data.get("image_path"));
        LogUtils.d("imgPath = " + imgPath);
        // Decoding yields null for a missing file or one that is not an image, and the method then
        // returns 0.
        Bitmap bmp = BitmapFactory.decodeFile(imgPath);
        if (bmp == null) {
            LogUtils.w("bmp is null");
            return 0;
        }
        // The file name is the app label followed by the current millisecond time and ".jpg"; the
        // argument is a Context, so the private overload with its fallback name is called, not the
        // public map version.
        String imgName = String.format("%1$s%2$d.jpg", getAppName(os.context()), System.currentTimeMillis());
        return addBitmapToAlbum(bmp, imgName);  //添加图片到相册并显示在里面
    }

    /**
     * 获取应用名称，获取失败时返回默认名称
     */
    private String getAppName(Context context) {
        try {
            // Resolves the label through its resource id; when that id cannot be loaded as a
            // string resource, getString throws and the fallback name is returned.
            int labelRes = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return "sampleapp";
        }
    }

    /**
     * save Bitmap to album and display in it
     *
     * @param bmp     Bitmap
     * @param picName Picture Name
     * @return 1 成功，0 失败
     */
    private int addBitmapToAlbum(Bitmap bmp, String picName) {
        if (os.context() == null) {
            LogUtils.w("os.context is null");
            return 0;
        }
        // The MediaStore row is described by display name and MIME type before it is inserted.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, picName);  //设置保存参数到ContentValues中 
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE,
                "image/JPEG");  //设置文件类型为image/JPEG
        // From Android Q the row gets a relative DCIM folder; earlier releases take the full
        // absolute file path in DATA.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM); //android Q中不再使用DATA字段，而用RELATIVE_PATH代替
        } else {
            values.put(MediaStore.Images.ImageColumns.DATA, Environment.getExternalStorageDirectory().
                    getPath() + File.separator
                    + Environment.DIRECTORY_DCIM + File.separator + picName);//保存路径
        }
        ContentResolver resolver = os.context().getContentResolver();
        //设置文件参数到ContentResolver  
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        OutputStream outputStream;
        // insert returns null when the row cannot be created, and the method then returns 0.
        if (uri != null) {
            try {
                //获得文件的outputStream流
                outputStream = os.context().getContentResolver().openOutputStream(uri);
                // The bitmap is written as JPEG at quality 100 through the content URI's stream,
                // which is closed after compressing.
                if (outputStream != null) {
                    //格式为 JPEG
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.close();
                } else {
                    LogUtils.w("outputStream is null");
                    return 0;
                }
                LogUtils.d("save img success");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.w("save pic failed");
                return 0;
            }
        } else {
            LogUtils.w("uri is null");
            return 0;
        }
        // 1 is returned only after the bytes were written and the stream closed without error.
        return 1;
    }

    /**
     * 设置屏幕亮度
     * @param param {value : 0-1}
     */
    public boolean setScreenLight(Map<String, Object> param) {
        // 参数判空
        if(param == null || param.get("value") == null) {
            LogUtils.w(String.format("%s setScreenLight map is null or %s is empty",
                    "Params Must!!!", "value"));
            return false;
        }

        // Failures in the settings calls or in parsing the value are caught and return false;
        // writing system settings requires the app to hold that permission.
        try {
            ContentResolver contentResolver = mActivity.getContentResolver();
            //获系统亮度模式
            int mode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            //如果当前为自动模式，将其变为手动模式
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                // Automatic mode is switched to manual before a fixed value is written. This
                // happens before the value's type check, so a rejected value still leaves the mode
                // manual.
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }

            // 参数类型检查
            if (!(param.get("value") instanceof String)) {
                LogUtils.w(String.format("%s %s应该是一个string", "Params Illegal!!!", "value"));
                return false;
            }
            // The value arrives as text such as "0.5" and is clamped into 0 to 1 below: "1.7"
            // becomes 1 and "-0.2" becomes 0.
            float screenBrightness = Float.parseFloat(param.get("value").toString());
            if (screenBrightness > 1) {
                screenBrightness = 1;
            }
            if (screenBrightness < 0) {
                screenBrightness = 0;
            }

            //设置当前页面亮度
            final WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            // The window attribute affects only this activity; it is set on the calling thread and
            // applied on the UI thread.
            lp.screenBrightness = screenBrightness;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.getWindow().setAttributes(lp);
                }
            });

            //system存储，退出后屏幕亮度也是设置后的亮度
            Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);

            // 设定当前系统的亮度值 0----255之间
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, (int) (screenBrightness * 255));
            // The system value above scales 0 to 1 onto 0 to 255 with truncation, so 0.5 gives
            // 127; notifyChange then tells observers of the brightness setting that it changed.
            contentResolver.notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 同步调用获取IP信息
     */
    public String syncGetClientIPInfo(Map<String, Object> param) {
        try {
            // 参数封装
            ReqIpParams requestDTO = new ReqIpParams();
            // Sends OsDeviceUtil's device id as is, not the MD5 of the Android ID that
            // getClientIPInfo sends.
            requestDTO.device_id = OsDeviceUtil.getDeviceId(os.context());
            requestDTO.setSign();
            // The response comes back on this thread; its JSON form is returned, or null when the
            // response is null or any step throws.
            ToolsRespDTO toolsRespDTO = ToolsHttpManager.getInstance().sendGetSync(requestDTO);
            if(toolsRespDTO != null) {
                return JsonUtils.toJSONString(toolsRespDTO);
            } else {
                LogUtils.w("toolsRespDTO is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设备振动，参数振动时长（毫秒）
     * @param param {value : 毫秒}
     * @return 是否成功触发振动
     */
    public boolean vibrate(Map<String, Object> param) {
        // 500 ms is used when value is missing or not a whole number; for example "1.5" fails to
        // parse and falls back to 500.
        long vibrateDuration = 500;

        if (param != null && param.get("value") != null) {
            try {
                vibrateDuration = Long.parseLong(param.get("value").toString());
            } catch (NumberFormatException e) {
                LogUtils.w("vibrate duration format error, use default 500ms");
                vibrateDuration = 500;
            }
        }
        // -1 means the system default amplitude, the same value as
        // VibrationEffect.DEFAULT_AMPLITUDE.
        int vibrateAmplitude = -1;

        if (param != null && param.get("amplitude") != null) {
            try {
                int amplitude = Integer.parseInt(param.get("amplitude").toString());
                // Accepts values from 0 to 255; anything outside that range, such as 300, or text
                // that does not parse falls back to -1.
                if (amplitude >= 0 && amplitude <= 255) {
                    vibrateAmplitude = amplitude;
                } else {
                    LogUtils.w("vibrate amplitude out of range (0-255), use default amplitude");
                    vibrateAmplitude = -1;
                }
            } catch (NumberFormatException e) {
                LogUtils.w("vibrate amplitude format error, use default amplitude");
                vibrateAmplitude = -1;
            }
        }

        try {
            // VibrationEffect exists from Android O; older releases vibrate by duration alone, and
            // the amplitude is not used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null && vibrator.hasVibrator()) {
                    if (vibrateAmplitude == -1) {
                        vibrator.vibrate(VibrationEffect.createOneShot(vibrateDuration, 
                                VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(VibrationEffect.createOneShot(vibrateDuration, vibrateAmplitude));
                    }
                    return true;
                }
            } else {
                // Android 8.0-
                Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null && vibrator.hasVibrator()) {
                    // Pre-O path: only the duration is passed; true is returned once the vibration
                    // is requested.
                    vibrator.vibrate(vibrateDuration);
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.w("vibrate failed: " + e.getMessage());
            e.printStackTrace();
        }

        // Reached when the service is missing, the device has no vibrator, or the vibrate call
        // threw.
        LogUtils.w("Device does not support vibration or vibrator service is not available");
        return false;
    }

    /**
     * 获取满足条件的最近值
     * @param source 数组
     * @param value 目标值
     * @return 满足条件的最近值 ==value/><value
     */
    private int getCeil(int[] source, int value) {
        // Returns the first entry, in array order, that is not smaller than value: value 5 in
        // memList returns 6, value 0 returns 1, and value 12 returns 12.
        for (int i : source) {
            if (i == value) {
                return i;
            } else if(value - i < 0) {
                return i;
            }
        }
        // Values above every entry return the last one, so 20 in memList gives 16; an empty array
        // would throw here.
        return source[source.length - 1];
    }

    /**
     * 获取设备内存
     *
     * @return 内存大小，单位字节
     */
    private long getMemorySizeByFile() {
        // Reads the first line of /proc/meminfo, the MemTotal line, whose second field is in kB.
        try {
            // /proc/meminfo读出的内核信息进行解释
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            // 读取meminfo第一行，系统内存大小
            String str1 = localBufferedReader.readLine();

            // Splitting on runs of whitespace turns "MemTotal:   1000000 kB" into "MemTotal:",
            // "1000000" and "kB".
            String[] arrayOfString = str1.split("\\s+");
            // Multiplies the kB field by 1024 to get bytes, so 1,000,000 kB becomes 1,024,000,000;
            // any read or parse error returns 0.
            long initial_memory = (Integer.valueOf(arrayOfString[1]).intValue()) * 1024;
            localBufferedReader.close();

            return initial_memory;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取CPU线程数
     */
    private int getCoreThreadNum() {
        // Logical processors available to the runtime; Java guarantees at least 1, so the array
        // sized from it in getCPUFreq is never empty.
        return Runtime.getRuntime().availableProcessors();
    }
}
