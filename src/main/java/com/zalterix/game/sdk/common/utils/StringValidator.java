/*
 * Accepts a user name only if it is 6 to 20 characters, each a letter, digit, underscore or @.
 */
package com.zalterix.game.sdk.common.utils;

import android.text.TextUtils;

public class StringValidator {

    public static boolean isValidUserName(String username) {
        if(TextUtils.isEmpty(username))
            return false;
        return username.matches("^[a-zA-Z0-9_@]{6,20}$");
    }
}
