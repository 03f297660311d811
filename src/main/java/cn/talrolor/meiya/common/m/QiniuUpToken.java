/*
 * Wraps a single upload token string read from a Qiniu token response.
 */
package cn.talrolor.meiya.common.m;

import java.io.Serializable;

public class QiniuUpToken implements Serializable {

    public String token;
}
