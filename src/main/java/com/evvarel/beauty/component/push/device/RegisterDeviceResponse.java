/*
 * Registration response; DeviceManager saves id and later deletes the device by it.
 */
package com.evvarel.beauty.component.push.device;

import java.io.Serializable;

public class RegisterDeviceResponse implements Serializable{
  public String id;
}
