/*
 * Stores account passwords as one JSON object that maps account name to password under
 * PASSWORDS_KEY, plus the current account name under its own key. These live in
 * EncryptedSharedPreferences with an AES256 master key, or in plain private SharedPreferences with
 * the same file name if that setup throws. Every password change goes through modifyJson, which
 * reads the whole object, changes it and writes it back as a single string. Readers parse a fresh
 * object on each call.
 */
package com.zalterix.game.sdk.store;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SecureAccountStore：使用 EncryptedSharedPreferences 存储账号与密码。
 */
public class SecureAccountStore {

    public static final String PREFS_FILE_NAME = "yxt_accounts_prefs";
    public static final String PASSWORDS_KEY = "accounts_password";
    public static final String CURRENT_ACCOUNT_KEY = "current_account";

    public static volatile SecureAccountStore sInstance;

    public final SharedPreferences prefs;

    public SecureAccountStore(Context context) {
        SharedPreferences p;
        try {
            MasterKey masterKey = new MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
            // key 用 SIV 加密，value 用 GCM 加密
            p = EncryptedSharedPreferences.create(
                    context,
                    PREFS_FILE_NAME,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
            // 降级用普通 SharedPreferences
            p = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        }
        prefs = p;
    }

    /**
     * Double-checked locking on the volatile field builds one instance. The application context is
     * kept, so the store does not hold on to the caller's Activity.
     */
    public static SecureAccountStore getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SecureAccountStore.class) {
                if (sInstance == null) {
                    sInstance = new SecureAccountStore(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * A missing key yields "{}" and unparseable text yields an empty object, so callers always get
     * a non-null JSONObject.
     */
    public final JSONObject getJsonObject(String key) {
        try {
            return new JSONObject(prefs.getString(key, "{}"));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * If the updater throws JSONException, nothing is written. apply() saves to disk
     * asynchronously but updates the in-memory preferences at once.
     */
    public final void modifyJson(String key, JsonUpdater updater) {
        try {
            JSONObject json = getJsonObject(key);
            updater.apply2(json);
            prefs.edit().putString(key, json.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @FunctionalInterface
    public interface JsonUpdater {
        void apply2(JSONObject json) throws JSONException;
    }

    // ------------------ 公共 API ------------------

    public void savePassword(String accountName, String password) {
        modifyJson(PASSWORDS_KEY, json -> json.put(accountName, password));
    }

    /**
     * Null when the name has no stored password.
     */
    public String getPassword(String accountName) {
        return getJsonObject(PASSWORDS_KEY).optString(accountName, null);
    }

    /**
     * Names are the keys of the password object, so only accounts with a saved password appear.
     */
    public List<String> getAccountNames() {
        List<String> list = new ArrayList<>();
        JSONObject json = getJsonObject(PASSWORDS_KEY);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            list.add(keys.next());
        }
        return list;
    }

    public String getCurrentAccount() {
        return prefs.getString(CURRENT_ACCOUNT_KEY, null);
    }

    public void removePassword(String accountName) {
        modifyJson(PASSWORDS_KEY, json -> json.remove(accountName));
    }

    public void setCurrentAccount(String accountName) {
        prefs.edit().putString(CURRENT_ACCOUNT_KEY, accountName).apply();
    }

    /**
     * Removes every key in this preferences file, including the current account, not just
     * passwords.
     */
    public void clear2() {
        prefs.edit().clear().apply();
    }
}
