/*
 * Deprecated request holding a platform preset to 2, plus a place and a channel.
 */
package cn.talrolor.meiya.common.m;

import java.io.Serializable;

@Deprecated
public class BannerRequest implements Serializable {
    public int platform = 2;
    public int place;
    public String channel;
}
