/*
 * Device registration request body naming the push channel type and the device token. The type
 * defaults to the "android" value.
 */
package com.evvarel.meiya.cmpts.push.device;

import java.io.Serializable;

/**
 * android_gt: Android 版本，使用个推push
 * android: Android 版本，使用信鸽push
 */
public class RegisterDeviceRequest implements Serializable {

    public static final String TYPE_ANDROID_GETUI = "android_gt";

    public static final String TYPE_ANDROID_XINGE = "android";

    public String type = TYPE_ANDROID_XINGE;

    public String device_token;
}
