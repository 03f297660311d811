// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk, not served by any registry): no WeChat
// client is installed, so requests are kept and delivered to nothing. Written from the callers.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
