package com.zalterix.game.sdk.common.utils;

import android.content.Context;

import java.util.UUID;

public class CommonUtils {

    private static final String UNIQUE_ID_KEY = "yxt.store.uniqueId";

    /**
     * A random id made on first use and kept in the store, so it stays the same for this install.
     */
    public static String getUniqueId(Context context) {
        String id = StoreUtils.getString(context, UNIQUE_ID_KEY);
        if (id == null) {
            id = UUID.randomUUID().toString();
            StoreUtils.putString(context, UNIQUE_ID_KEY, id);
        }
        return id;
    }
}
