/*
 * Wraps a single token string, serialized as one field.
 */
package cn.talrolor.meiya.common.m;

import java.io.Serializable;

public class OpenToken implements Serializable{
    public String token;
}
