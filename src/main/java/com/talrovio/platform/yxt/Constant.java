/*
 * Shared constants: the module version that YxtImpl reports, JSON key names for the login payload,
 * and the manifest meta-data key from which YxtImpl reads the channel id.
 */
package com.talrovio.platform.yxt;

@SuppressWarnings("WeakerAccess")
public class Constant {

    public static final String MODULE_VERSION = "1.0.0.0";

    public static final String KEY_TOKEN = "token";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_DATA = "data";
    public static final String KEY_USER_TOKEN = "user_token";
    public static final String KEY_USER_INFO = "user_info";
    public static final String YXT_CHANNEL_ID = "YXT_CHANNEL_ID";
}
