// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk, not served by any registry): no WeChat
// client is installed, so requests are kept and delivered to nothing. Written from the callers.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
}
