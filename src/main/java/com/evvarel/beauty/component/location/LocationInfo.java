/*
 * Plain holder of city, district and area code, where city and district start with preset values.
 */
package com.evvarel.beauty.component.location;

/**
* @Description: 地点信息类
*/

public class LocationInfo {

	public String city = "北京";
	public String district = "东城";
	public String adCode;
}
