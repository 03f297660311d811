/*
 * Registration response carrying only the id string returned for the device.
 */
package com.evvarel.meiya.cmpts.push.device;

import java.io.Serializable;

public class RegisterDeviceResponse implements Serializable {

    public String id;
}
