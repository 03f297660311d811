/*
 * Result of device registration, holding only the id the server returns.
 */
package cn.talrolor.meiya.notifications.m;

import java.io.Serializable;

public class RegisterDeviceResponse implements Serializable {

	public String id;
	
}
