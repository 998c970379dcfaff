/*
 * Holds the SDK's shared constants: the log tag and groups of integer codes for payment type,
 * order checks, activity request codes, error and state codes, notice positions and login type,
 * plus analytics event names. Each group is a nested class read as Constants.Group.NAME, and
 * callers compare against the values rather than the names.
 */
package com.zalterix.game.sdk.common.constants;

public class Constants {
    /**
     * Log tag used by the SDK's own logging, for example ActivityLifeCycleManager's warning on an
     * empty listener key.
     */
    public static final String TAG = "TSDK";

    /**
     * Payment channels are numbered 1 to 7 with no zero, so 0 matches none of them.
     */
    public class PayType {
        public static final int Alipay = 1;
        public static final int Union = 2;
        public static final int Weixin = 3;
        public static final int XCOIN = 4;
        public static final int AppStore = 5;
        public static final int WeixinH5 = 6;
        public static final int AlipayH5 = 7;
    }

    public class OrderCheckResult {
        public static final int SUCCESS = 1;
        public static final int FAILED = 2;
        public static final int UNKNOWN = 3;
        public static final int EXISTS = 4;
    }

    // 请求码定义：从8000开始
    public class ActivityRequestCode {
        public static final int REQ_LOGIN = 8000;
        public static final int REQ_REGISTER = 8001;
        public static final int REQ_RESET_PASSWORD = 8002;
        public static final int REQ_ID_CARD = 8003;
        public static final int REQ_FLASH = 8004;
    }

    /**
     * These codes are numbered from 1, while in StateCode 1 means Cancel, so a FAIL of 1 read as a
     * StateCode would mean cancelled; keep each value with its own group.
     */
    public class TSErrorCode {
        public static final int FAIL = 1;
        public static final int CANCEL = 2;
    }

    public class StateCode {
        public static final int Success = 0;
        public static final int Failed = -1;
        public static final int Cancel = 1;
    }

    public class NoticePosType {
        public static final int AFTER_INIT = 1;
        public static final int AFTER_LOGIN = 2;
        public static final int BEFORE_PAY = 3;
    }

    /**
     * None is 0, the default of an unset int field, and the named login methods run from 1 to 8.
     */
    public class LoginType {
        public static final int None = 0;
        public static final int UserName = 1;
        public static final int Phone = 2;
        public static final int Silent = 3;
        public static final int OneKeyLogin = 4;
        public static final int WeiXin = 5;
        public static final int DouYin = 6;
        public static final int Apple = 7;
        public static final int TapTap = 8;
    }

    /**
     * 不允许修改以下定义的事件名字
     */
    public class AnalyticsEventName {

        public static final String INIT_BEGIN = "yxt_event_init_begin"; //SDK初始化开始
        public static final String INIT_END = "yxt_event_init_suc"; //SDK初始化结束
        public static final String LOGIN_BEGIN = "yxt_event_login_begin"; //登录流程开始
        public static final String LOGIN_SUC = "yxt_event_login_suc"; //登录流程成功
        public static final String REGISTER_SUC = "yxt_event_register_suc"; //注册成功
        public static final String PAY_BEGIN = "yxt_event_pay_begin"; //支付流程开始
        public static final String PAY_SUC = "yxt_event_pay_suc"; //支付成功

        public static final String CREATE_ROLE = "yxt_event_create_role"; //创建角色


        public static final String ENTER_GAME = "yxt_event_enter_game"; //角色进入游戏
        public static final String LEVEL_UP = "yxt_event_level_up"; //角色升级
        public static final String COMPLETE_TASK = "yxt_event_complete_task"; //完成游戏中某个任务
    }
}
