/*
 * Reports the payment limit state (whether limiting is on, how many seconds of it remain, whether
 * it is a holiday and the month's total paid amount), loaded from a JSON object by loadFromJson.
 */
package com.zalterix.game.sdk.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PayLimitInfo {

    /**
     * 是否节假日
     */
    public boolean holiday;
    /**
     * 整个月充值额度
     */
    public Long monthTotalPay;

    /**
     * 限制剩余时间 单位秒
     */
    public long limitLeftTimeSecs;

    /**
     * 是否开启限制  false 未开启限 true 开启限制
     */
    public boolean limitState;

    public long getLimitLeftTimeSecs() {
        return limitLeftTimeSecs;
    }

    public void setLimitLeftTimeSecs(long limitLeftTimeSecs) {
        this.limitLeftTimeSecs = limitLeftTimeSecs;
    }

    public void setMonthTotalPay(Long monthTotalPay) {
        this.monthTotalPay = monthTotalPay;
    }

    public void loadFromJson(JSONObject data) throws JSONException {
        // Flags arrive as integers: only 1 becomes true, while 0, 2 or a missing key (optInt
        // default 0) become false.
        this.limitState = data.optInt("limitState") == 1;
        // A missing limitLeftTimeSecs yields 0 seconds.
        this.limitLeftTimeSecs = data.optLong("limitLeftTimeSecs", 0);
        this.holiday = data.optInt("holiday") == 1;
        // monthTotalPay is the only required key: getLong throws JSONException when it is absent,
        // after the three fields above have already been updated.
        this.monthTotalPay = data.getLong("monthTotalPay");
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public Long getMonthTotalPay() {
        return this.monthTotalPay;
    }

    public void setLimitState(boolean limitState) {
        this.limitState = limitState;
    }


    public boolean getHoliday() {
        return this.holiday;
    }

    public boolean getLimitState() {
        return this.limitState;
    }
}
