/*
 * Body for device registration: type is preset to "android", and the caller fills device_token.
 */
package cn.talrolor.meiya.notifications.m;

import java.io.Serializable;

public class RegisterDeviceRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	public String type = "android";
	public String device_token;

}
