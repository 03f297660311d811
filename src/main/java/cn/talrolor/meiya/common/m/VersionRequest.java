/*
 * Request holding only the platform value, sent when asking for the current app version.
 */
package cn.talrolor.meiya.common.m;

import java.io.Serializable;

public class VersionRequest implements Serializable{

    public String platform;

}
