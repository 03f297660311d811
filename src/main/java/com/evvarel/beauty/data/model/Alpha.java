/*
 * Gson-deserialized record that pairs an HTTP method and a URL pattern with a message, plus an id
 * and a name.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Alpha implements Serializable {

    public int id;
    public String name;

    @SerializedName("http_method")
    public String httpMethod;

    @SerializedName("url_pattern")
    public String urlPattern;


    @SerializedName("message")
    public String message;

}
