/*
 * Serializable payload for a user feedback report, carrying the message, contact details, device
 * and network info, and attached images.
 */
package com.evvarel.beauty.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Feedback implements Serializable {

    public String device_token;
    public String username;
    public String content;
    public String contact;
    public String os_version;
    public String device;
    public String version;
    public String network;

    public ArrayList<Image> images = new ArrayList<>();
}
