/*
 * Exposes the inherited entry handler activity in this package without adding any behavior of its
 * own.
 */
package com.evvarel.meiya.wxapi;

import com.evvarel.meiya.share.wechat.wxapi.WXEntryHandlerActivity;

public class WXEntryActivity extends WXEntryHandlerActivity {}
