/*
 * Request body for device registration; type stays "android" unless DeviceManager sets the Ali or
 * GeTui type.
 */
package com.evvarel.beauty.component.push.device;

import java.io.Serializable;

public class RegisterDevice implements Serializable{
  public static final String TYPE_ANDROID = "android";

  public static final String TYPE_ANDROID_GETUI = "android_gt";

  public static final String TYPE_ANDROID_ALI = "android_new_ali";

  public String device_token;
  public String type =TYPE_ANDROID;
}
