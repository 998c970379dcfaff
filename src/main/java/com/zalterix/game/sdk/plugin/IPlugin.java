/*
 * Contract for plugins that PluginManager creates by class name and then starts through init.
 */
package com.zalterix.game.sdk.plugin;

import android.content.Context;

import com.zalterix.game.sdk.data.UParams;

/**
 * 广告、分析等插件接口，负责初始化定义的各种插件功能
 */
public interface IPlugin {

    void init(Context context, UParams params);

}
