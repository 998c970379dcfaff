/*
 * Sends the SDK's account requests: registration, password reset, several login modes, SMS codes,
 * notices, quick registration, phone binding and identity verification, each as a POST built from
 * a path and string parameters. Every register and login request attaches the version name and
 * code from the GlobalConfig singleton, and all of them except autoLogin also attach the
 * sub-channel and channelIdExt. Responses that carry a user, an account or a notice are parsed
 * from their "data" object by buildUser, parseAccount or buildMessage. A null parse result becomes
 * failure code 4, and request failures pass through unchanged. Only login, registerWithPhone and
 * registerWithName take a Context, which they use to save the password under the returned uid
 * before reporting success.
 */
package com.zalterix.game.sdk.api.impl;

import android.content.Context;

import com.zalterix.game.sdk.api.JsonCallback;
import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.ApiRequest.ApiRequestBuilder;
import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.data.Account;
import com.zalterix.game.sdk.data.NoticeMessage;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.store.SecureAccountStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and every method is static; each request builds its own ApiRequestBuilder, so
 * calls share no state here.
 */
public class UserApi {

    /**
     * Registers by phone number, SMS code and password. GlobalConfig values are appended with +
     * "", so whatever they return is sent as its string form, and a null becomes "null".
     */
    public static void registerWithPhone(Context context, String phoneNum, String smsCode,
            String password, String deviceID, final ResultCallback<UUser> callback) {
        new ApiRequestBuilder("/user/registerWithPhone").addParam("sdkVersion", GlobalConfig
                .getInstance().getVersionName() + "").addParam("versionCode",
                GlobalConfig.getInstance().getVersionCode() + "").addParam("phoneNum", phoneNum)
                .addParam("code", smsCode).addParam("password", password).addParam("deviceID",
                        deviceID)
                .addParam("channelID", GlobalConfig.getInstance().getSubChannel() + "")
                .addParam("channelIdExt", GlobalConfig.getInstance().getChannelIdExt()+"").build()
                .post(new JsonCallback() {
                      @Override
                      public void onSuccess(JSONObject json) {
                          // Parsing reads only the response's "data" object. A missing one gives a
                          // null user and takes the code-4 branch without storing anything.
                          UUser user = UserApi.parseUser(json);
                          if (user != null) {
                              // The password is saved under the uid taken from the parsed user,
                              // not under phoneNum, and only after parsing succeeded. It is saved
                              // before onSuccess, so the store already holds it when the caller's
                              // code runs.
                              SecureAccountStore.getInstance(context).savePassword(user.getUid(),
                                      password);
                              callback.onSuccess(user);
                          } else {
                              callback.onFailed(4,
                                      "registerWithPhone response parse failed");
                          }
                      }

                      @Override
                      public void onFailed(int code, String msg) {
                          // A failed registration stores no password; the caller gets the
                          // failure's own code and message.
                          callback.onFailed(code, msg);

                      }
                  });
    }

    /**
     * Same flow as registerWithPhone, with a username in place of the phone number and SMS code.
     * The saved password is keyed by the returned uid.
     */
    public static void registerWithName(Context context, String userName, String password,
            String deviceID, final ResultCallback<UUser> callback) {
        new ApiRequestBuilder("/user/registerWithName").addParam("sdkVersion", GlobalConfig
                .getInstance().getVersionName() + "").addParam("versionCode",
                GlobalConfig.getInstance().getVersionCode() + "").addParam("username", userName).
                addParam("password", password)
                .addParam("deviceID", deviceID).addParam("channelID",
                        GlobalConfig.getInstance().getSubChannel() + "").addParam("channelIdExt",
                        GlobalConfig.getInstance().getChannelIdExt() + "").build()
                .post(new JsonCallback() {
                      @Override
                      public void onSuccess(JSONObject json) {
                          // Same parse and store order as registerWithPhone: the user is parsed
                          // first, then the password is saved, then the caller is told.
                          UUser user = UserApi.parseUser(json);
                          if (user != null) {
                              SecureAccountStore.getInstance(context)
                                      .savePassword(user.getUid(), password);
                              callback.onSuccess(user);
                          } else {
                              callback.onFailed(4,
                                      "registerWithUserName response parse failed");
                          }
                      }

                      @Override
                      public void onFailed(int code, String msg) {
                          callback.onFailed(code, msg);

                      }
                  });
    }

    /**
     * Sends only password, phoneNum and code, with no version, device or channel data. The raw
     * callback receives null on success because the response body is never read.
     */
    public static void resetPassword(String phoneNum, String smsCode, String password,
            final ResultCallback callback) {
        new ApiRequestBuilder("/user/resetPassword").addParam("password", password)
                .addParam("phoneNum", phoneNum)
                .addParam("code", smsCode)
                .build()
                .post(new JsonCallback() {
                      @Override
                      public void onSuccess(JSONObject json) {
                          // Success here means only that the request succeeded; no user or session
                          // is built from the reply.
                          callback.onSuccess(null);
                      }

                      @Override
                      public void onFailed(int code, String msg) {
                          callback.onFailed(code, msg);
                      }
                  });
    }

    /**
     * Password login. Once a user is parsed, its uid becomes the key under which the given
     * password is saved, before onSuccess runs, as in the two registrations.
     */
    public static void login(Context context, String userName, String password, String deviceID,
            final ResultCallback<UUser> callback) {
        new ApiRequestBuilder("/user/login").addParam("sdkVersion", GlobalConfig.getInstance()
                .getVersionName() + "").addParam("versionCode",
                GlobalConfig.getInstance().getVersionCode() + "")
                .addParam("username", userName).addParam("password", password)
                .addParam("deviceID", deviceID).addParam("channelID", GlobalConfig.getInstance()
                .getSubChannel() + "").addParam("channelIdExt", GlobalConfig.getInstance()
                .getChannelIdExt() + "").build().post(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject responseResult) {
                UUser user = UserApi.parseUser(responseResult);
                if (user != null) {
                    // If the response's uid differs from the username the caller typed, the
                    // password is stored under the response's uid.
                    SecureAccountStore.getInstance(context).savePassword(user.getUid(), password);
                    callback.onSuccess(user);
                } else {
                    callback.onFailed(4,
                            "login response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    /**
     * Unlike login, this takes no Context and writes nothing to SecureAccountStore. The raw
     * callback receives the parsed UUser.
     */
    public static void loginWithPhone(String phoneNum, String smsCode, String deviceID,
            final ResultCallback callback) {
        new ApiRequestBuilder("/user/loginWithPhone").addParam("sdkVersion", GlobalConfig
                .getInstance().getVersionName() + "").addParam("versionCode",
                GlobalConfig.getInstance().getVersionCode() + "").addParam("phoneNum", phoneNum)
                .addParam("code", smsCode).addParam("deviceID", deviceID)
                .addParam("channelID", GlobalConfig.getInstance().getSubChannel() + "")
                .addParam("channelIdExt", GlobalConfig.getInstance().getChannelIdExt() + "")
                .build().post(new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject responseResult) {
                        UUser user = UserApi.parseUser(responseResult);
                        if (user != null) {
                            callback.onSuccess(user);
                        } else {
                            callback.onFailed(4,
                                    "phone login response parse failed");
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callback.onFailed(code, msg);
                    }
                });
    }

    /**
     * Logs in again with a token. uid and token are added as given, without + "". This is the only
     * login that sends neither channelID nor channelIdExt.
     */
    public static void autoLogin(String uid, int accountType, String token,
            String deviceID, final ResultCallback<UUser> callback) {
        new ApiRequestBuilder("/user/autoLogin").addParam("sdkVersion",
                GlobalConfig.getInstance().getVersionName() + "")
                .addParam("versionCode", GlobalConfig.getInstance().getVersionCode() + "")
                .addParam("uid",uid )
                .addParam("accountType",accountType + "")
                .addParam("token", token)
                .addParam("deviceID",deviceID)
                .build().post(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject responseResult) {
                UUser user = UserApi.parseUser(responseResult);
                if (user != null) {
                    callback.onSuccess(user);
                } else {
                    // The failure text matches the one in login, so the message alone does not
                    // tell the two requests apart.
                    callback.onFailed(4,
                            "login response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    /**
     * Posts the WeChat code as "code" to /user/wxLogin with device, version and channel data. No
     * password is involved, so nothing is stored.
     */
    public static void loginWithWechat(String wechatCode, String deviceID,
            final ResultCallback callback) {
        new ApiRequestBuilder("/user/wxLogin").addParam("sdkVersion", GlobalConfig.getInstance()
                .getVersionName() + "").addParam("versionCode",
                GlobalConfig.getInstance().getVersionCode() + "").addParam("code", wechatCode)
                .addParam("deviceID", deviceID)
                .addParam("channelID", GlobalConfig.getInstance().getSubChannel() + "")
                .addParam("channelIdExt", GlobalConfig.getInstance().getChannelIdExt() + "")
                .build().post(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject responseResult) {
                UUser user = UserApi.parseUser(responseResult);
                if (user != null) {
                    callback.onSuccess(user);
                } else {
                    callback.onFailed(4,
                            "wx login response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    /**
     * Same as loginWithWechat, but it sends the Douyin code to /user/dyLogin and reports its own
     * failure text.
     */
    public static void loginWithDouyin(String douyinCode, String deviceID,
            final ResultCallback callback) {
        new ApiRequestBuilder("/user/dyLogin").addParam("sdkVersion", GlobalConfig.getInstance()
                .getVersionName() + "").addParam("versionCode",
                GlobalConfig.getInstance().getVersionCode() + "").addParam("code", douyinCode)
                .addParam("deviceID", deviceID)
                .addParam("channelID", GlobalConfig.getInstance().getSubChannel() + "")
                .addParam("channelIdExt", GlobalConfig.getInstance().getChannelIdExt() + "")
                .build().post(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject responseResult) {
                UUser user = UserApi.parseUser(responseResult);
                if (user != null) {
                    callback.onSuccess(user);
                } else {
                    callback.onFailed(4,
                            "dy login response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    /**
     * Sends the device ID with the version and channel data and no user credential. The callback
     * gets the UUser parsed from "data".
     */
    public static void silentLogin(String deviceID, final ResultCallback<UUser> callback) {

        new ApiRequestBuilder("/user/silentLogin").addParam("sdkVersion", GlobalConfig.getInstance()
                .getVersionName() + "").addParam("versionCode",
                GlobalConfig.getInstance().getVersionCode() + "")
                .addParam("deviceID", deviceID)
                .addParam("channelID", GlobalConfig.getInstance().getSubChannel() + "")
                .addParam("channelIdExt", GlobalConfig.getInstance().getChannelIdExt() + "")
                .build().post(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject responseResult) {
                UUser user = UserApi.parseUser(responseResult);
                if (user != null) {
                    callback.onSuccess(user);
                } else {
                    callback.onFailed(4,
                            "silent login response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    /**
     * 一键登录入口
     */
    public static void oneKeyLogin(String loginToken, String deviceID,
                                 final ResultCallback callback) {
        // The loginToken is forwarded as given. On a parse failure the caller receives "flash
        // login response parse failed", which does not repeat the method name.
        new ApiRequestBuilder("/user/oneKeyLogin").addParam("sdkVersion", GlobalConfig.getInstance()
                .getVersionName() + "").addParam("versionCode",
                GlobalConfig.getInstance().getVersionCode() + "").addParam("loginToken", loginToken)
                .addParam("deviceID", deviceID)
                .addParam("channelID", GlobalConfig.getInstance().getSubChannel() + "")
                .addParam("channelIdExt", GlobalConfig.getInstance().getChannelIdExt() + "")
                .build().post(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject responseResult) {
                UUser user = UserApi.parseUser(responseResult);
                if (user != null) {
                    callback.onSuccess(user);
                } else {
                    callback.onFailed(4,
                            "flash login response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    /**
     * Forwards to buildUser; every request in this class that returns a user parses through this
     * method.
     */
    public static UUser parseUser(JSONObject object) {
        return buildUser(object);
    }

    /**
     * 获取公告内容
     */
    public static void fetchMessage(final int posType, final ResultCallback<NoticeMessage> callback) {
        // posType is sent as its decimal text, for example 0 as "0". No version or channel data is
        // attached.
        new ApiRequestBuilder("/user/message").addParam("posType", posType + "")
                .build().post(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject responseResult) {
                // The notice is read from the response's "data" object through parseMessage; if
                // that object is absent, the result is code 4.
                NoticeMessage message = UserApi.parseMessage(responseResult);
                if (message != null) {
                    callback.onSuccess(message);
                } else {
                    callback.onFailed(4,
                            "get message response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    /**
     * Forwards to buildMessage unchanged.
     */
    public static NoticeMessage parseMessage(JSONObject object) {
        return buildMessage(object);
    }

    /**
     * 获取验证码接口
     *
     * @param phoneNum  手机号码
     */
    public static void sendSmsCode(final int validType, String phoneNum, final ResultCallback callback) {
        // validType is sent as its decimal text, for example 1 as "1". The response body is not
        // read, so success carries null.
        new ApiRequestBuilder("/user/smsCode")
                .addParam("phoneNum", phoneNum)
                .addParam("validType", validType + "").build()
                .post(new JsonCallback() {
                      @Override
                      public void onSuccess(JSONObject responseResult) {
                          callback.onSuccess(null);
                      }

                      @Override
                      public void onFailed(int code, String msg) {
                          callback.onFailed(code, msg);
                      }
                  });
    }

    /**
     * 获取验证码接口，validType 固定为 2
     *
     * @param phoneNum  手机号码
     */
    public static void sendSmsCode(String phoneNum, final ResultCallback callback) {
        // Behaves the same as calling sendSmsCode(2, phoneNum, callback); the type is fixed as the
        // literal "2".
        new ApiRequestBuilder("/user/smsCode")
                .addParam("phoneNum", phoneNum)
                .addParam("validType", "2").build()
                .post(new JsonCallback() {
                      @Override
                      public void onSuccess(JSONObject responseResult) {
                          callback.onSuccess(null);
                      }

                      @Override
                      public void onFailed(int code, String msg) {
                          callback.onFailed(code, msg);
                      }
                  });
    }


    /**
     * Requests a new account with no parameters at all (no device, version or channel) and reports
     * the Account parsed from "data".
     */
    public static void fastRegister(final ResultCallback<Account> callback) {
        new ApiRequestBuilder("/user/fastReg")
                .build()
                .post(new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject responseResult) {
                        // The result goes through parseQuickRegister, which forwards to
                        // parseAccount.
                        final Account account = parseQuickRegister(responseResult);
                        if (account != null) {
                            callback.onSuccess(account);
                        } else {
                            callback.onFailed(4, "quick login register response parse failed");
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callback.onFailed(code, msg);
                    }
                });
    }

    /**
     * Forwards to parseAccount unchanged.
     */
    public static Account parseQuickRegister(JSONObject object) {
        return parseAccount(object);
    }

    /**
     * 绑定手机号接口
     */
    public static void bindPhone(String uid, int accountType, String phoneNum,
                                 String smsCode, final ResultCallback callback) {
        // uid is added without conversion, while accountType 1 becomes "1". Success carries null
        // and nothing is read from the response.
        new ApiRequestBuilder("/user/bind").addParam("uid", uid).addParam("accountType", accountType + "")
                .addParam("phoneNum", phoneNum)
                .addParam("code", smsCode).build()
                .post(new JsonCallback() {
                      @Override
                      public void onSuccess(JSONObject result) {
                          callback.onSuccess(null);
                      }

                      @Override
                      public void onFailed(int code, String msg) {
                          callback.onFailed(code, msg);
                      }
                  });
    }


    /**
     * 实名认证接口
     */
    public static void verifyIdCard(String uid, int accountType, String idCard,
                                    String name, final ResultCallback<Boolean> callback) {
        // Sends uid, accountType, idCard and name, and reports a Boolean worked out from the
        // response's "data" object.
        new ApiRequestBuilder("/user/idCardVerify")
                .addParam("uid", uid)
                .addParam("accountType", accountType + "")
                .addParam("idCard", idCard)
                .addParam("name", name)
                .build()
                .post(new JsonCallback() {
                      @Override
                      public void onSuccess(JSONObject responseResult) {
                          // A missing "data" object fails with -1 rather than the code 4 used by
                          // the other parse failures. The return keeps onSuccess from also being
                          // called.
                          JSONObject jsData = responseResult.optJSONObject("data");
                          if (jsData == null) {
                              callback.onFailed(-1,"data parse failed");
                              return;
                          }
                          // optInt falls back to 0 when limitState is absent or cannot be read as
                          // an int, so the callback gets true only for exactly 1: 1 gives true,
                          // while 0 or 2 give false.
                          int limitState = jsData.optInt("limitState",0);
                          callback.onSuccess(limitState == 1);
                      }

                      @Override
                      public void onFailed(int code, String msg) {
                          callback.onFailed(code, msg);
                      }
                  });
    }

    /**
     * Expects a non-null response. It returns null when "data" is absent or is not a JSON object,
     * and when filling the user throws, so each caller takes its code-4 branch.
     */
    public static UUser buildUser(JSONObject jsData) {
        try {
            JSONObject jsAttrs = jsData.optJSONObject("data");
            if (jsAttrs == null) {
                return null;
            }
            // A new UUser is built for each response and filled only from the "data" object.
            UUser user = new UUser();
            user.buildFromJSON(jsAttrs);
            return user;
        } catch (JSONException e) {
            // Catches a JSONException from UUser.buildFromJSON and logs it under the TSDK tag. The
            // text says "login" even when a registration called this.
            Log.e("TSDK", "login failed. response parse failed with exception.", e);
            return null;
        }
    }

    /**
     * Follows the same pattern as buildUser for an Account. The catch handles a JSONException from
     * Account.loadFromJson, and any failure yields null.
     */
    public static Account parseAccount(JSONObject jsData) {
        try {
            JSONObject jsAttrs = jsData.optJSONObject("data");
            if (jsAttrs == null) {
                return null;
            }
            Account avalon = new Account();
            avalon.loadFromJson(jsAttrs);
            return avalon;
        } catch (JSONException e) {
            Log.e("TSDK", "create account failed. response parse failed with exception.", e);
            return null;
        }
    }

    //获取公告详情
    public static NoticeMessage buildMessage(JSONObject jsData) {
        // Follows the same null-on-failure rule as buildUser, with NoticeMessage.loadFromJson
        // filling a new message from "data". The error is logged under TSDK before null is
        // returned.
        try {
            JSONObject jsAttrs = jsData.optJSONObject("data");
            if (jsAttrs == null) {
                return null;
            }
            NoticeMessage message = new NoticeMessage();
            message.loadFromJson(jsAttrs);
            return message;
        } catch (JSONException e) {
            Log.e("TSDK", "get message failed. response parse failed with exception.", e);
            return null;
        }
    }
}
