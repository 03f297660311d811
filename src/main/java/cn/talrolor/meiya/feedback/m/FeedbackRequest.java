/*
 * Serializable payload for a feedback post: the user's text and contact plus app, OS, network and
 * device details; images starts as an empty list, never null.
 */
package cn.talrolor.meiya.feedback.m;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedbackRequest implements Serializable {
    public String content;
    public String contact;
    public String device_token;
    public String username;
    public String version;
    public String os_version;
    public String network;
    public String device;
    public ArrayList<String> images = new ArrayList<String>();
}
