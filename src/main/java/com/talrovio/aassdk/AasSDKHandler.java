/*
 * Validates and keeps the settings given to init, then turns each public call into a request
 * object filled from those settings and from the user id and level cached by earlier calls, signs
 * it, and sends it through ASHttpManager. Asynchronous calls report every outcome through the
 * listener's callbacks, while the Sync variants block and return the whole response as JSON, or
 * null. Successful queries and level lookups also update the cached level and the last result JSON
 * that later requests and queryLocalRealNameInfo read. A repeating heartbeat on the main looper
 * posts the cached user state at a fixed interval and forwards selected server prompt types to the
 * listener. init must succeed before any other call, because the listener and the heartbeat
 * handler are only assigned there and are used without null checks.
 */
package com.talrovio.aassdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talrovio.aassdk.callback.ForegroundCallbacks;
import com.talrovio.aassdk.http.ASHttpManager;
import com.talrovio.aassdk.http.AasBaseParamsBuilder;
import com.talrovio.aassdk.http.HttpBackListener;
import com.talrovio.aassdk.http.request.ReqCanPayParams;
import com.talrovio.aassdk.http.request.ReqGetRealNameLevelParams;
import com.talrovio.aassdk.http.request.ReqHeatBeat;
import com.talrovio.aassdk.http.request.ReqQueRealNameParams;
import com.talrovio.aassdk.http.request.ReqSetRealNameParams;
import com.talrovio.aassdk.http.response.AsRespDTO;
import com.talrovio.aassdk.http.response.AsSyncRespDTO;
import com.talrovio.aassdk.http.response.bean.AsQueRealNameBean;
import com.talrovio.aassdk.http.response.bean.HeatBeatBean;
import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;

/**
 * Holds all SDK state in one shared instance, so values cached by one call, such as the user id
 * and level, feed every later request.
 */
public class AasSDKHandler {

    /**
     * Volatile together with the double-checked lock in getInstance, so all threads share one
     * instance.
     */
    private static volatile AasSDKHandler mInstance = null;
    private static Activity mActivity;
    /**
     * Assigned only by a successful init; every response callback calls it directly, so a request
     * made before init fails when its result arrives.
     */
    private AasSDKListener mAasSDKListener;
    //参数
    private String mAppId;
    private String mAppKey;
    private String mSdkId;
    private String mSdk;
    //生命周期
    private boolean mIsForeground = true;//界面是否在前台
    private String mUserId;
    private String mLevel;
    private String is_guest;
    /**
     * Delay between heartbeat runs in milliseconds, 5 * 60 * 1000 = 300000, or five minutes, by
     * default. It is read on each reschedule, so a new value takes effect after the run already
     * queued.
     */
    private long mPerHeartTime = 5 * 60 * 1000;
    /**
     * Sequence value returned by the last successful heartbeat and sent back with the next one;
     * starts at 0 and quit resets it to 0.
     */
    private long mLastHeartTime = 0;//最后一次心跳序列
    private Handler mHeartHandler;
    /**
     * Prevents startHeartBeat from queuing a second copy of the repeating runnable; cleared only
     * by quit.
     */
    private int isRunning = 0;  //心跳运行状态 0未启动 1已启动
    /**
     * Epoch seconds of the last heartbeat prompt that is limited to once per day; 0 means no such
     * prompt has been sent yet.
     */
    private long lastEnForceTime = 0;//秒
    /**
     * JSON of the data from the last successful query or set call; stays an empty string until one
     * succeeds.
     */
    private String localRealNameInfo = "";    //当前实名信息

    public static AasSDKHandler getInstance() {
        if (mInstance == null) {
            synchronized (AasSDKHandler.class) {
                if (mInstance == null) {
                    mInstance = new AasSDKHandler();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reads mLevel and mUserId cached by earlier query, set, level or heartbeat calls, so they are
     * null if none has run yet.
     */
    public void canPay(String amount) {
        LogUtils.d("canPay");
        ReqCanPayParams canPayParams = new ReqCanPayParams();
        canPayParams.app_id = mAppId;
        canPayParams.level = mLevel;
        canPayParams.user_id = mUserId;
        canPayParams.amount = amount;
        canPayParams.sdk = mSdk;
        canPayParams.setSign();
        ASHttpManager.getInstance().sendGet(canPayParams, new HttpBackListener<AsRespDTO<String>>() {
            @Override
            public void onResultSuc(AsRespDTO<String> asRespDTO) {
                LogUtils.v(asRespDTO.toString());
                // Every outcome, including a transport failure, goes to onCanPayStateSuccess; a
                // non-200 code carries an empty string in place of the data.
                if (asRespDTO.code == 200) {
                    mAasSDKListener.onCanPayStateSuccess(asRespDTO.code, asRespDTO.msg, asRespDTO.data);
                } else {
                    mAasSDKListener.onCanPayStateSuccess(asRespDTO.code, asRespDTO.msg, "");
                }
            }

            @Override
            public void onResultFail(AsRespDTO asRespDTO) {
                // The failure response is untyped, so its data is cast to String and reaches the
                // listener unchanged, possibly null.
                mAasSDKListener.onCanPayStateSuccess(asRespDTO.code, asRespDTO.msg, (String) asRespDTO.data);
            }
        });
    }

    /**
     * Blocks the calling thread until sendGetSync returns, and unlike queryRealNameInfoSync it
     * passes non-200 codes through unchanged.
     */
    public String canPaySync(String amount) {
        LogUtils.d("canPaySync");
        ReqCanPayParams canPayParams = new ReqCanPayParams();
        canPayParams.app_id = mAppId;
        canPayParams.level = mLevel;
        canPayParams.user_id = mUserId;
        canPayParams.amount = amount;
        canPayParams.sdk = mSdk;
        canPayParams.setSign();
        AsSyncRespDTO url = ASHttpManager.getInstance().sendGetSync(canPayParams);
        if (url != null) {
            return JsonUtils.toJSONString(url);
        }
        return null;
    }

    public void getRealNameLevel(int age) {
        LogUtils.d("getRealNameLevel");
        ReqGetRealNameLevelParams getRealNameLevelParams = new ReqGetRealNameLevelParams();
        getRealNameLevelParams.app_id = mAppId;
        getRealNameLevelParams.age = String.valueOf(age);
        getRealNameLevelParams.sdk = mSdk;
        getRealNameLevelParams.setSign();
        ASHttpManager.getInstance().sendGet(getRealNameLevelParams, new HttpBackListener<AsRespDTO<AsQueRealNameBean>>() {
            @Override
            public void onResultSuc(AsRespDTO<AsQueRealNameBean> asRespDTO) {
                LogUtils.v(asRespDTO.toString());
                if (asRespDTO.code == 200) {
                    // A successful lookup replaces the cached level, which canPay and later
                    // heartbeats then send.
                    mLevel = String.valueOf(asRespDTO.data.getLevel());
                    mAasSDKListener.onGetRealNameLevelStateSuccess(asRespDTO.code, asRespDTO.msg, mLevel);
                } else {
                    mAasSDKListener.onGetRealNameLevelStateSuccess(asRespDTO.code, asRespDTO.msg, "");
                }
            }

            @Override
            public void onResultFail(AsRespDTO asRespDTO) {
                mAasSDKListener.onGetRealNameLevelStateSuccess(asRespDTO.code, asRespDTO.msg, (String) asRespDTO.data);
            }
        });
    }

    public String getRealNameLevelSync(int age) {
        LogUtils.d("getRealNameLevelSync");
        ReqGetRealNameLevelParams getRealNameLevelParams = new ReqGetRealNameLevelParams();
        getRealNameLevelParams.app_id = mAppId;
        getRealNameLevelParams.age = String.valueOf(age);
        getRealNameLevelParams.sdk = mSdk;
        getRealNameLevelParams.setSign();
        AsSyncRespDTO resultBean = ASHttpManager.getInstance().sendGetSync(getRealNameLevelParams);
        if (resultBean != null) {
            return JsonUtils.toJSONString(resultBean);
        }
        return null;
    }


    public String getmAppId() {
        return mAppId;
    }

    public String getmAppKey() {
        return mAppKey;
    }

    public String getmSdkId() {
        return mSdkId;
    }

    /**
     * Checks run in the order activity, host, listener, ids; any failure returns false before any
     * field is changed. The sdk value is stored without a check.
     */
    public boolean init(Activity activity, String app_id, String app_key, String sdk_id, String host, String sdk, AasSDKListener listener) {
        if (activity == null) {
            LogUtils.w("activity is null");
            return false;
        }
        if (TextUtils.isEmpty(host)) {
            LogUtils.w("host is null");
            return false;
        }
        if (listener == null) {
            LogUtils.w("listener is null");
            return false;
        }
        if (TextUtils.isEmpty(app_id) || TextUtils.isEmpty(app_key) || TextUtils.isEmpty(sdk_id)) {
            LogUtils.w("app_id is null or app_key is null");
            return false;
        }

        // Base URL is set before the credentials are stored, so later requests go to this host.
        AasBaseParamsBuilder.setURL(host);
        mAppId = app_id;
        mAppKey = app_key;
        mSdkId = sdk_id;
        mSdk = sdk;
        mActivity = activity;

        mAasSDKListener = listener;
        //心跳在主线程调度
        mHeartHandler = new Handler(Looper.getMainLooper());
        //进入后台的处理
        ForegroundCallbacks.init(mActivity.getApplication()).addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                mIsForeground = true;
                LogUtils.d("is foreground" + mIsForeground);
            }

            @Override
            public void onBecameBackground() {
                mIsForeground = false;
                LogUtils.d("is foreground" + mIsForeground);
            }
        });
        return true;
    }

    /**
     * 从服务器查询实名状态
     *
     * @param user_id 用户id
     * @param is_guest 是否游客
     */
    public void queryRealNameInfo(String user_id, String is_guest) {
        // The user id is cached before sending, so it stays updated even when the request fails.
        mUserId = user_id;
        ReqQueRealNameParams queRealNameParams = new ReqQueRealNameParams();
        queRealNameParams.app_id = mAppId;
        queRealNameParams.user_id = user_id;
        queRealNameParams.is_guest = is_guest;
        queRealNameParams.sdk_id = mSdkId;
        queRealNameParams.sdk = mSdk;
        queRealNameParams.setSign();
        ASHttpManager.getInstance().sendGet(queRealNameParams, new HttpBackListener<AsRespDTO<AsQueRealNameBean>>() {
            @Override
            public void onResultSuc(AsRespDTO<AsQueRealNameBean> asRespDTO) {
                LogUtils.v(asRespDTO.toString());
                if (asRespDTO.code == 200) {
                    mLevel = String.valueOf(asRespDTO.data.getLevel());
                    // Only a 200 response refreshes the cached level and the local JSON; errors
                    // leave the earlier values in place.
                    localRealNameInfo = JsonUtils.toJSONString(asRespDTO.data);
                    mAasSDKListener.onQueryRealNameStateSuccess(asRespDTO.code, asRespDTO.msg, localRealNameInfo);
                } else {
                    mAasSDKListener.onQueryRealNameStateSuccess(asRespDTO.code, asRespDTO.msg, "");
                }
            }

            @Override
            public void onResultFail(AsRespDTO asRespDTO) {
                // Same fallback as the other async calls: untyped data is cast to String and
                // passed on.
                mAasSDKListener.onQueryRealNameStateSuccess(asRespDTO.code, asRespDTO.msg, (String) asRespDTO.data);
            }
        });
    }

    /**
     * Blocking variant; unlike queryRealNameInfo it updates neither mLevel nor localRealNameInfo.
     */
    public String queryRealNameInfoSync(String user_id, String is_guest) {
        LogUtils.d("queryRealNameInfoSync");
        mUserId = user_id;
        ReqQueRealNameParams queRealNameParams = new ReqQueRealNameParams();
        queRealNameParams.app_id = mAppId;
        queRealNameParams.user_id = user_id;
        queRealNameParams.is_guest = is_guest;
        queRealNameParams.sdk_id = mSdkId;
        queRealNameParams.sdk = mSdk;
        queRealNameParams.setSign();
        AsSyncRespDTO realNameResult = ASHttpManager.getInstance().sendGetSync(queRealNameParams);
        if (realNameResult != null) {
            LogUtils.v(realNameResult.toString());
            // Any non-200 code becomes -1 in the returned JSON, for example 500 → -1, so callers
            // see one failure code.
            if (realNameResult.code != 200) {//接口异常时，统一返回失败
                realNameResult.code = -1;
            }
            return JsonUtils.toJSONString(realNameResult);
        }
        return null;
    }

    /**
     * 查询本地保存的实名信息
     */
    public String queryLocalRealNameInfo() {
        // Returns the cache without a network call; an empty string means no query or set has
        // succeeded yet.
        return localRealNameInfo;
    }

    /**
     * 设置实名认证状态
     *
     * @param user_id 用户id
     * @param name 姓名
     * @param id_card 身份证号
     * @param version 为"1"时才会传递is_second
     * @param is_second 仅在version为"1"时使用
     */
    public void setRealNameInfo(String user_id, String name, String id_card, String version, String is_second) {
        LogUtils.d("setRealNameState");
        mUserId = user_id;
        ReqSetRealNameParams setRealNameParams = new ReqSetRealNameParams();
        setRealNameParams.app_id = mAppId;
        setRealNameParams.name = name;
        setRealNameParams.id_card = id_card;
        setRealNameParams.user_id = user_id;
        setRealNameParams.sdk = mSdk;
        // The isEmpty check keeps a null version from reaching equals. Only "1" sends version
        // together with is_second; null, "" or "2" sends version "0" and leaves is_second unset.
        if (!TextUtils.isEmpty(version) && version.equals("1")) {
            setRealNameParams.version = version;
            setRealNameParams.is_second = is_second;
        } else {
            setRealNameParams.version = "0";
        }
        setRealNameParams.setSign();
        // Sent with sendPost, while query and level lookups use sendGet.
        ASHttpManager.getInstance().sendPost(setRealNameParams, new HttpBackListener<AsRespDTO<AsQueRealNameBean>>() {
            @Override
            public void onResultSuc(AsRespDTO<AsQueRealNameBean> realNameResult) {
                LogUtils.v(realNameResult.toString());
                if (realNameResult.code == 200) {
                    mLevel = String.valueOf(realNameResult.data.getLevel());
                    localRealNameInfo = JsonUtils.toJSONString(realNameResult.data);
                    mAasSDKListener.onSetRealNameStateSuccess(realNameResult.code, realNameResult.msg, localRealNameInfo);
                } else {
                    mAasSDKListener.onSetRealNameStateSuccess(realNameResult.code, realNameResult.msg, "");
                }
            }

            @Override
            public void onResultFail(AsRespDTO realNameResult) {
                mAasSDKListener.onSetRealNameStateSuccess(realNameResult.code, realNameResult.msg, (String) realNameResult.data);
            }
        });
    }

    /**
     * 开始心跳
     *
     * @param is_guest 是否游客，不能为null
     */
    public void startHeartBeat(String is_guest, String level, String user_id) {
        // Rejected here because is_guest is sent unchanged in every heartbeat.
        if (is_guest == null) {
            LogUtils.e("is_guest is null");
            return;
        }
        // A second call while running returns before the fields are stored, so a new level or user
        // id is not applied until quit and a fresh start.
        if (isRunning == 1) {
            return;
        }
        this.is_guest = is_guest;
        mLevel = level;
        mUserId = user_id;
        // The first run is posted at once; each run then reschedules itself.
        mHeartHandler.post(heartRunnable);
        isRunning = 1;
    }

    /**
     * Sends one heartbeat when the app is in the foreground, then always requeues itself, so the
     * loop lasts until quit removes it.
     */
    private final Runnable heartRunnable = new Runnable() {
        @Override
        public void run() {
            // Already set when startHeartBeat posts it; startHeartBeat skips the post while
            // this is 1.
            isRunning = 1;
            if (mIsForeground) {
                LogUtils.d("请求了心跳");
                ReqHeatBeat reqHeatBeat = new ReqHeatBeat();
                reqHeatBeat.setApp_id(mAppId);
                reqHeatBeat.setUser_id(mUserId);
                reqHeatBeat.setLevel(mLevel);
                reqHeatBeat.setSdk_id(mSdkId);
                reqHeatBeat.setIs_guest(is_guest);
                // Echoes the sequence from the previous response; 0 on the first run after start
                // or quit.
                reqHeatBeat.setSeq(String.valueOf(mLastHeartTime));
                // Timestamp in whole seconds, the same unit used for lastEnForceTime.
                reqHeatBeat.setTimestamp(String.valueOf((System.currentTimeMillis() / 1000)));
                reqHeatBeat.setSign();
                ASHttpManager.getInstance().sendPost(reqHeatBeat, new HttpBackListener<AsRespDTO<HeatBeatBean>>() {
                    @Override
                    public void onResultSuc(AsRespDTO<HeatBeatBean> result) {
                        LogUtils.v(result.toString());
                        if (result.code == 200) {
                            HeatBeatBean data = result.data;
                            String score = JsonUtils.toJSONString(data);
                            mLastHeartTime = data.getSeq();
                            int tips = data.getType(); //弹框类型
                            long nowTime = System.currentTimeMillis() / 1000;
                            // Example: lastEnForceTime = 1000 and now = 1000 + 86401 give overTime
                            // = 1, so the day has passed.
                            long overTime = nowTime - lastEnForceTime - 24 * 60 * 60;//大于0表示距上次强制提醒已超过24小时
                            switch (tips) {
                                case 0:
                                    break;
                                // 这些类型每24小时最多回调一次
                                case 1:
                                case 3:
                                case 5:
                                    // Fires on the first such prompt, when lastEnForceTime is 0,
                                    // or once more than 24 hours have passed; otherwise the prompt
                                    // is dropped.
                                    if ((overTime > 0 && lastEnForceTime > 0)||lastEnForceTime == 0) {
                                        lastEnForceTime = System.currentTimeMillis() / 1000;
                                        // The code is passed as a literal 200, the only value that
                                        // reaches this branch.
                                        mAasSDKListener.onHeartBeatResult(200, result.msg, score);
                                    }
                                    break;
                                case 2:
                                case 4:
                                case 6:
                                case 7:
                                case 8:
                                    // These types reach the listener on every heartbeat that
                                    // returns them; type 0 and any unlisted type are ignored.
                                    mAasSDKListener.onHeartBeatResult(200, result.msg, score);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onResultFail(AsRespDTO result) {
                    }
                });
            }
            // Outside the foreground check, so background runs keep the loop alive and resume
            // requests once the app returns to the foreground.
            mHeartHandler.postDelayed(heartRunnable, mPerHeartTime);
        }
    };

    /**
     * Only the delay of later reschedules changes; a run already queued keeps its delay.
     */
    public void setPerHeartTime(long mPerHeartTime) {
        this.mPerHeartTime = mPerHeartTime;
    }

    public void quit() {
        // Does nothing if init never ran. It resets the sequence and running flag but not
        // lastEnForceTime, so the 24-hour limit holds across a restart.
        if (mHeartHandler != null && heartRunnable != null) {
            mLastHeartTime = 0;
            isRunning = 0;
            mHeartHandler.removeCallbacks(heartRunnable);
        }
    }
}
