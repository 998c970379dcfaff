// Stand-in for the BDConvert (AppLog conversion) SDK (not served by Maven Central). There is no conversion
// server here: init keeps the settings, and ConvertReportHelper prints each event.
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ads.convert.config.BDConvertConfig;

public class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();
    private BDConvertConfig config;

    public void init(Context context, BDConvertConfig config, Activity activity) {
        this.config = config;
        System.out.println("BDConvert init");
    }
}
