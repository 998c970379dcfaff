package com.cyvidor.dwqlba.wxapi;

import com.zalterix.game.sdk.support.wx.SDKWXEntryActivity;

/**
 * WXEntryActivity处理微信分享、登录等回调
 */
public class WXEntryActivity extends SDKWXEntryActivity {}
