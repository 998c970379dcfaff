/*
 * Enforces age-based play and payment limits for users under 18 when the ID card limit is switched
 * on in GlobalConfig. checkAgeLimit stores the user and activity and queries the server limit
 * info. If play is allowed, it starts a one-minute timer that counts down the remaining play time
 * and shows the blocking rule dialog when the time runs out. checkPayLimit reuses the stored user
 * to query limit info again and judges one order against per-order and monthly caps, falling back
 * to the last cached info when the query fails. Results are delivered on the activity's UI thread.
 */
package com.zalterix.game.sdk.service.idcard;

import android.app.Activity;

import com.zalterix.game.sdk.api.ResultCallback;
import com.zalterix.game.sdk.api.impl.AgeLimitApi;
import com.zalterix.game.sdk.app.GlobalConfig;
import com.zalterix.game.sdk.common.log.Log;
import com.zalterix.game.sdk.common.utils.ResourceUtils;
import com.zalterix.game.sdk.data.PayLimitInfo;
import com.zalterix.game.sdk.data.UOrder;
import com.zalterix.game.sdk.data.UUser;
import com.zalterix.game.sdk.ui.activities.dialog.RealNameTipDialog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

public class AgeLimitManager {

    //小于8岁，不能充值
    public final static int LEVEL_UNDER_8 = 1;
    //小于16岁，单次充值不超过5000，总的充值不超过20000
    public final static int LEVEL_UNDER_16 = 2;
    //小于18岁，单次充值不超过10000，总的充值不超过40000
    public static final int LEVEL_UNDER_18 = 3;
    //满18岁，不限制
    public final static int LEVEL_NONE = 0;

    /**
     * Created on the first getInstance call and reused afterwards, so the user, limit info and
     * timer are shared by every caller.
     */
    public static AgeLimitManager instance;
    /**
     * Latest limit info from the server. It is written in the query callbacks and read on the UI
     * thread and by the timer thread through onTick. It is kept as the fallback when a later pay
     * query fails.
     */
    public volatile PayLimitInfo limitInfo;
    public volatile UUser user;
    /**
     * Seconds of play left, seeded from getLimitLeftTimeSecs on each successful limit query and
     * lowered by TICK_SECONDS per tick. It must be set before startLocalTimer runs, and
     * requestLimitInfo ensures this by starting the timer only after a success.
     */
    public AtomicLong leftTime;
    public Activity activity;
    /**
     * Replaced by startLocalTimer and set to null by stopTimer, so it can be null while no
     * countdown runs.
     */
    public volatile Timer timer = new Timer();

    /**
     * Used as the first delay, as the period of the countdown timer and as the amount subtracted
     * from leftTime on each tick; 60 seconds gives 60000 ms.
     */
    public final static int TICK_SECONDS = 60;

    public interface AgeCheckCallback {
        void onResult(boolean can);
    }

    public interface PayCheckCallback {
        void onResult(boolean can);
    }

    public static AgeLimitManager getInstance() {
        if (instance == null) {
            instance = new AgeLimitManager();
        }
        return instance;
    }

    /**
     * Returns without calling the callback if any argument is null. The user and activity are
     * stored before the config check, so checkPayLimit and the dialogs have them even when no
     * query is made.
     */
    public void checkAgeLimit(Activity activity, UUser user, AgeCheckCallback callback) {
        if (activity == null || user == null || callback == null) {
            return;
        }
        this.user = user;
        this.activity = activity;
        if (!GlobalConfig.getInstance().isIDCardLimitOpen()) {
            Log.w("TSDK", "id card limit is not open. just ignore");
            callback.onResult(true);
            return;
        }
        // 18岁以上的，不控制
        if (user.getAge() >= 18) {
            Log.w("TSDK", "the user now is over 18. don't apply age limit");
            callback.onResult(true);
            return;
        }
        // Only users under 18 reach the server query, and its result decides the callback.
        requestLimitInfo(callback);
    }

    /**
     * Requires checkAgeLimit to have stored the user and activity first; both are read here and in
     * the listener without a null check.
     */
    public void checkPayLimit(final UOrder order, final PayCheckCallback callback) {
        if (!GlobalConfig.getInstance().isIDCardLimitOpen()) {
            Log.w("TSDK", "id card limit is not open. just ignore");
            callback.onResult(true);
            return;
        }
        // 18岁以上的，不控制
        if (user.getAge() >= 18) {
            Log.d("TSDK", "the user now is over 18. just ignore age limit");
            callback.onResult(true);
            return;
        }
        AgeLimitApi.queryLimitInfo(user.getUid(), user.getAccountType(), new OrderPayCheckListener(this, order, callback));
    }

    /**
     * Handles the pay-limit query for one order, keeping the order and the caller's callback so
     * the decision is made once the server answers.
     */
    private static class OrderPayCheckListener implements ResultCallback<PayLimitInfo> {
        private final UOrder order;
        private final PayCheckCallback callback;
        private final AgeLimitManager manager;

        OrderPayCheckListener(AgeLimitManager manager, UOrder order, PayCheckCallback callback) {
            this.manager = manager;
            this.order = order;
            this.callback = callback;
        }

        @SuppressWarnings("Convert2Lambda")
        @Override
        public void onSuccess(PayLimitInfo limitInfo) {
            // Cached so that a later failed query can fall back to it.
            manager.limitInfo = limitInfo;
            manager.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //上下文正常
                    boolean goPay = manager.canPay(limitInfo, order);
                    callback.onResult(goPay);

                }
            });
        }

        @SuppressWarnings("Convert2Lambda")
        @Override
        public void onFailed(int netCode, String error) {
            Log.e("TSDK", "AgeLimitManager checkPayLimit failed. code:" + netCode + ";msg:" + error);
            manager.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //查询失败时，使用最近一次获取的限制信息
                    PayLimitInfo lastInfo = manager.limitInfo;
                    // With no cached info the payment is allowed; otherwise the old monthly total
                    // is used. For example, a cached total of 19000 and a 2000 order from a
                    // 12-year-old is refused.
                    boolean goPay = lastInfo == null || manager.canPay(lastInfo, order);
                    callback.onResult(goPay);
                }
            });
        }
    }

    @SuppressWarnings("Convert2Lambda")
    public final void requestLimitInfo(final AgeCheckCallback callback) {
        AgeLimitApi.queryLimitInfo(this.user.getUid(), this.user.getAccountType(), new ResultCallback<PayLimitInfo>() {
            @Override
            public void onSuccess(final PayLimitInfo data) {
                limitInfo = data;
                // A fresh AtomicLong on each success restarts the countdown from the server value
                // instead of continuing the old one.
                leftTime = new AtomicLong(data.getLimitLeftTimeSecs());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //上下文正常
                        boolean goGame = canPlayOnline();
                        callback.onResult(goGame);
                        if (goGame) {
                            // The timer starts only when play is allowed, so a blocked user gets
                            // no countdown.
                            startLocalTimer();
                        }
                    }
                });
            }

            @SuppressWarnings("Convert2Lambda")
            @Override
            public void onFailed(int netCode, final String error) {
                Log.e("TSDK", "AgeLimitManager doStartGame failed. code:" + netCode + ";msg:" + error);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure play is refused and the rule dialog is shown with canContinue
                        // false, so confirming it finishes the activity and exits the process.
                        callback.onResult(false);
                        showRuleDialog(ResourceUtils.getString(activity, "R.string.yxt_rn_tip_rule"), false);
                    }
                });
            }
        });

    }

    /**
     * Checks the age tiers from strictest to loosest and returns at the first broken rule after
     * showing its tip. A user under 16 also passes through the under-18 block, whose looser caps
     * never refuse an order the first block allowed. Example: age 12, monthly total 18000, order
     * 3000. The order is not above 5000, but 18000 + 3000 = 21000 exceeds 20000, so rule6 is shown
     * and false is returned.
     */
    public final boolean canPay(PayLimitInfo limitInfo, UOrder order) {
        // check 8
        if (user.getAge() < 8) {
            Log.d("TSDK", "pay rule. age < 8 . can not pay.");
            showRuleTip(ResourceUtils.getString(activity, "R.string.yxt_rn_tip_rule4"));
            return false;
        }
        // check 16
        if (user.getAge() < 16) {
            Log.d("TSDK", "pay rule. age < 16 . check pay.");
            // 8-16 , 单次充值不能大于5000
            if (order.getPrice().intValue() > 5000) {
                showRuleTip(ResourceUtils.getString(activity, "R.string.yxt_rn_tip_rule5"));
                return false;
            }
            // 总的充值不能大于20000
            if (limitInfo.getMonthTotalPay() + order.getPrice().intValue() > 20000) {
                showRuleTip(ResourceUtils.getString(activity, "R.string.yxt_rn_tip_rule6"));
                return false;
            }
        }

        // check 18
        if (user.getAge() < 18) {
            Log.d("TSDK", "pay rule. age < 18 . check pay.");

            // 16-18 , 单次充值不能大于10000
            if (order.getPrice().intValue() > 10000) {
                showRuleTip(ResourceUtils.getString(activity, "R.string.yxt_rn_tip_rule7"));
                return false;
            }

            // 总的充值不能大于40000
            if (limitInfo.getMonthTotalPay() + order.getPrice().intValue() > 40000) {
                showRuleTip(ResourceUtils.getString(activity, "R.string.yxt_rn_tip_rule8"));
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a dismissible tip whose confirm does nothing, so the caller's return value alone
     * decides the outcome.
     */
    public final void showRuleTip(String msg) {
        RealNameTipDialog.show(activity, msg, true, new RealNameTipDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * With canContinue false, confirming finishes the stored activity and then ends the process
     * with System.exit(0). With true, confirming only closes the dialog.
     */
    public final void showRuleDialog(String msg, final boolean canContinue) {
        RealNameTipDialog.show(activity, msg, canContinue, new RealNameTipDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                if (!canContinue) {
                    activity.finish();

                    //关闭游戏进程
                    System.exit(0);
                }
            }
        });
    }

    /**
     * Reads limitInfo, so it needs a prior successful query. A limited state blocks play with the
     * non-continuable dialog. Otherwise an under-18 user only sees a rule dialog they can continue
     * past, and true is returned.
     */
    public final boolean canPlayOnline() {
        if (limitInfo.getLimitState()) {
            Log.d("TSDK", "online rule. curr time is in age limit. can not game.");
            showRuleDialog(ResourceUtils.getString(activity, "R.string.yxt_rn_tip_rule"), false);
            return false;
        }
        // 未满18岁，提示规则
        if (user.getAge() < 18) {
            showRuleDialog(ResourceUtils.getString(activity, "R.string.yxt_rn_tip_rule"), true);
        }
        return true;
    }

    public final void startLocalTimer() {
        // Cancelling any existing timer first keeps repeated calls from running two countdowns.
        stopTimer();
        Log.d("TSDK", "begin start local timer to check online left time.");
        try {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onTick();
                }
            }, TICK_SECONDS * 1000, TICK_SECONDS * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("Convert2Lambda")
    public final void onTick() {
        leftTime.addAndGet(-TICK_SECONDS);
        Log.d("TSDK", "update local time. curr left time to next hour:" + leftTime.get());
        if (leftTime.get() <= 0) {
            // Forcing the state makes canPlayOnline take the blocking branch without a new server
            // query.
            limitInfo.setLimitState(true);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean play = canPlayOnline();
                    if (!play) {
                        stopTimer();
                    }
                }
            });
        }
    }

    /**
     * cancel stops further ticks and purge drops cancelled tasks. The field is nulled so that the
     * next start builds a new timer.
     */
    public final void stopTimer() {
        Log.d("TSDK", "begin stop local timer.");
        if (timer != null) {
            try {
                timer.cancel();
                timer.purge();
                timer = null;
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }
}
