/*
 * Declares no members; all WeChat response handling comes from WXEntryHandlerActivity.
 */
package com.evvarel.meiya.share.wechat.wxapi;

public class WXEntryActivity extends WXEntryHandlerActivity {
}
