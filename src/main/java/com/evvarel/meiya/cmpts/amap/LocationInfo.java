package com.evvarel.meiya.cmpts.amap;

import java.io.Serializable;

/**
 * A place by name (province, city, district), as located or as picked, with how it was got:
 * unknown until a place is known, an error when locating failed, success otherwise.
 */
public class LocationInfo implements Serializable {
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_ERROR = 2;

    public String province;
    public String city;
    public String district;
    public int status = STATUS_UNKNOWN;
}
