/*
 * Keeps a remembered-login list of accounts keyed by uid, stored as one JSON array string passed
 * through CipherUtils.encrypt and saved in preferences under ACCOUNT_KEY. The singleton loads that
 * array once, in its constructor, into the in-memory map. saveAccount, updateAccount and
 * removeAccount change the map and then call persistAccounts, which rewrites the whole array, so
 * the map is the working copy and storage only mirrors it. getAccounts and getLatestAccount read
 * only the map and order accounts by last login time, newest first.
 */
package com.zalterix.game.sdk.store;

import android.text.TextUtils;

import com.zalterix.game.sdk.app.YXTApplicationWrapper;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.CipherUtils;
import com.zalterix.game.sdk.common.utils.StoreUtils;
import com.zalterix.game.sdk.data.UUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {
    public static AccountManager m_instance;

    public final String ACCOUNT_KEY = "yxt.store.account";
    public final String PHONE_KEY = "yxt.store.phone";

    /**
     * Working copy of the stored accounts, one entry per uid; a uid seen twice keeps only the last
     * Account put for it.
     */
    public Map<String, Account> accounts = new HashMap<>();

    public AccountManager() {
        loadAccounts();
    }

    public static AccountManager getInstance() {
        if (null == m_instance) {
            m_instance = new AccountManager();
        }
        return m_instance;
    }

    public final void loadAccounts() {
        String accountStr = StoreUtils.getString(YXTApplicationWrapper.getCurrApplication(), ACCOUNT_KEY);
        // Nothing stored yet, a missing or empty string, leaves the map empty and skips
        // decryption.
        if (TextUtils.isEmpty(accountStr)) {
            return;
        }
        String content = CipherUtils.decrypt(accountStr);
        JSONArray array;
        try {
            array = new JSONArray(content);
            for (int i = 0; i < array.length(); i++) {
                Account account = new Account();
                account.readFromJson(array.getJSONObject(i));
                accounts.put(account.getUid(), account);
            }
        } catch (JSONException e) {
            // A parse failure ends the loop, so accounts read before the bad element stay in the
            // map and the rest are dropped.
            e.printStackTrace();
        }

    }

    /**
     * Matches by uid only, then rewrites storage from the whole map.
     */
    public void removeAccount(Account account) {
        accounts.remove(account.getUid());
        persistAccounts();
    }

    /**
     * Records a login by rebuilding the entry for the user's uid from the user's current name,
     * token and type. The entry is stamped with the current time and its login count is carried
     * forward: a stored count of 3 becomes 4, and a new uid starts at 1. Any exception is logged
     * and reported as false.
     */
    public boolean saveAccount(UUser user) {
        try {
            int totalLoginCount = 1;
            /**
             * 原来账户信息已存在，此次登录次数加1
             */
            if (accounts.containsKey(user.getUid())) {
                Account account = accounts.remove(user.getUid());
                if (null != account) {
                    totalLoginCount = account.getLoginCount() + 1;
                }
            }
            accounts.put(user.getUid(), new Account(user, System.currentTimeMillis(), totalLoginCount));
            persistAccounts();
            return true;
        } catch (Exception ex) {
            Log.e("TSDK", "saveAccount failed." + ex.getMessage(), ex);
            ex.printStackTrace();
            return false;
        }
    }

    public List<Account> getAccounts() {
        List<Account> accountList = new ArrayList<>(accounts.values());
        Collections.sort(accountList, new Comparator<Account>() {
            @Override
            public int compare(Account a, Account b) {
                // The arguments are swapped (b before a) to sort newest first. With a at 100 and b
                // at 200, diff is 100 and the result 1 places a after b. The sign is returned
                // instead of casting the long difference to int, which could flip its sign.
                long lastLogin1 = Account.lastLoginOf(b);
                long lastLogin2 = Account.lastLoginOf(a);
                long diff = lastLogin1 - lastLogin2;
                return diff == 0 ? 0 : (diff > 0 ? 1 : -1);
            }
        });
        return accountList;
    }

    /**
     * Replaces the stored entry only when the uid is already present. An unknown uid is not added,
     * but storage is rewritten from the map either way.
     */
    public boolean updateAccount(Account account) {
        try {
            if (accounts.containsKey(account.getUid())) {
                //still override previous one
                accounts.put(account.getUid(), account);
            }
            persistAccounts();
            return true;
        } catch (Exception ex) {
            Log.e("TSDK", "updateAccount failed." + ex.getMessage(), ex);
            ex.printStackTrace();
            return false;
        }
    }

    public int getAccountCount() {
        return accounts.size();
    }

    /**
     * Returns the newest account by lastLoginTime, or null when none are stored. Accounts with
     * equal times come back in an unspecified order, because the map's values have no fixed order.
     */
    public Account getLatestAccount() {
        List<Account> accounts = getAccounts();
        if (accounts.size() > 0) {
            return accounts.get(0);
        }
        return null;
    }

    public final void persistAccounts() {
        JSONArray array = new JSONArray();
        // Array order follows the HashMap, not login time; ordering comes only from getAccounts.
        for (Account account : accounts.values()) {
            try {
                array.put(account.toJson());
            } catch (JSONException e) {
                // An account that fails to serialize is left out of the array, so the next load
                // loses it while the others are kept.
                e.printStackTrace();
            }
        }

        String content = array.toString();
        String encryptedContent = CipherUtils.encrypt(content);
        StoreUtils.putString(YXTApplicationWrapper.getCurrApplication(), ACCOUNT_KEY, encryptedContent);
    }

    public static class Account {
        public String uid;
        public String loginName;
        public String token;
        public int loginCount = 0;
        public long lastLoginTime = 0;
        public int accountType;

        public int getAccountType() {
            return accountType;
        }

        public void setAccountType(int accountType) {
            this.accountType = accountType;
        }

        public void setLastLoginTime(long lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public Account() {
        }

        /**
         * Missing keys become empty strings or 0 instead of failing; the keys match those written
         * by toJson, so a saved entry reads back with the same fields.
         */
        public void readFromJson(JSONObject jsonObject) {
            uid = jsonObject.optString("uid");
            loginName = jsonObject.optString("name");
            token = jsonObject.optString("token");
            accountType = jsonObject.optInt("accountType");
            loginCount = jsonObject.optInt("totalLoginCount");
            lastLoginTime = jsonObject.optLong("lastLoginTime");
        }

        public long getLastLoginTime() {
            return lastLoginTime;
        }

        public Account(UUser user, long loginTime, int totalLoginCount) {
            this.uid = user.getUid();
            this.loginName = user.getLoginName();
            this.token = user.getToken();
            this.accountType = user.getAccountType();
            this.lastLoginTime = loginTime;
            this.loginCount = totalLoginCount;
        }

        public void setLoginCount(int loginCount) {
            this.loginCount = loginCount;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put("uid", uid);
            obj.put("name", loginName);
            obj.put("token", token);
            obj.put("accountType", accountType);
            obj.put("totalLoginCount", loginCount);
            obj.put("lastLoginTime", lastLoginTime);
            return obj;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public int getLoginCount() {
            return loginCount;
        }

        public String getUid() {
            return uid;
        }

        /**
         * True when the name is non-empty and its first character is not a letter, e.g. "9abc" or
         * "_x"; "a9" gives false.
         */
        public boolean hasNumericName() {
            return !TextUtils.isEmpty(loginName) && !Character.isLetter(loginName.charAt(0));
        }

        public static long lastLoginOf(Account account) {
            return account.lastLoginTime;
        }
    }
}
