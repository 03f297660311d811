/*
 * Serializable record pairing a name with a URL pattern, an HTTP method and a message. Every field
 * carries @Expose, so it is kept even by a Gson that reads only exposed fields.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Alpha implements Serializable {
    private static final long serialVersionUID = 1L;
    @Expose
    public Integer id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("url_pattern")
    public String urlPattern;
    @Expose
    @SerializedName("http_method")
    public String httpMethod;
    @Expose
    @SerializedName("message")
    public String message;
}
