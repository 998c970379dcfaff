/*
 * Chooses the app locale from the device locale or a server config value and applies it to an
 * activity's resources. getLanguage yields a tag such as "en", "zh-CN" or "zh-TW",
 * getLocalLanguage maps a tag to a Locale, and changeLocalLanguage uses that mapping when no
 * locale is given.
 */
package com.talrovio.onesdk.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.talrovio.onesdk.config.ConfigHandler;

import java.util.Locale;

public class LanguageUtil {
    public static LanguageUtil mLanguageUtil;

    public static LanguageUtil getInstance() {
        if (mLanguageUtil == null) {
            synchronized (LanguageUtil.class) {
                if (mLanguageUtil == null) {
                    mLanguageUtil = new LanguageUtil();
                }
            }
        }
        return mLanguageUtil;
    }

    public void changeLocalLanguage(Activity activity, Locale locale) {
        if (null != activity) {
            Resources activityRes = activity.getResources();
            Configuration activityResConfiguration = activityRes.getConfiguration();
            DisplayMetrics displayMetrics = activityRes.getDisplayMetrics();
            // A null locale is replaced by the device-derived choice from getLocalLanguage(null),
            // and the update applies to this activity's resources only.
            activityResConfiguration.setLocale(locale == null ? getLocalLanguage(null) : locale);
            activityRes.updateConfiguration(activityResConfiguration, displayMetrics);
        }
    }

    /**
     * Only "zh-CN" and "zh-TW" map to Chinese locales; any other tag, including a config value
     * such as "ja", yields English.
     */
    public Locale getLocalLanguage(String language) {
        if (TextUtils.isEmpty(language)) {
            language = getLanguage();
        }

        switch (language) {
            case "zh-CN":
                return Locale.SIMPLIFIED_CHINESE;
            case "zh-TW":
                return Locale.TRADITIONAL_CHINESE;
            default:
                return Locale.ENGLISH;
        }
    }

    /**
     * 默认为中文(现由服务器配置)
     *
     * @return Language
     */
    public String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        String appLanguage;
        String country = Locale.getDefault().getCountry();
        // These tests ask whether the device language code is a substring of the literal, so "zh"
        // matches "zh-CN". A zh device then picks zh-CN only when its country code is contained in
        // "zh-CN"; e.g. zh_HK gives zh-TW.
        if ("en".contains(language)) {
            appLanguage = "en";
        } else if ("zh-CN".contains(language)) {
            if ("zh-CN".contains(country)) {
                appLanguage = "zh-CN";
            } else {
                appLanguage = "zh-TW";
            }
        } else {
            // Any other language uses the server's language config, falling back to zh-CN when
            // that value is missing or empty.
            String content = ConfigHandler.getInstance().getConfigInfo("language", "zh-CN");
            if (!TextUtils.isEmpty(content)) {
                appLanguage = content;
            } else {
                appLanguage = "zh-CN";
            }
        }

        return appLanguage;
    }
}
