/*
 * Serializable holder for one feedback submission; images starts as an empty list, so it is
 * non-null unless reassigned.
 */
package com.evvarel.meiya.ui.feedback;

import com.evvarel.meiya.model.Image;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedbackRequest implements Serializable
{
    public String content;
    public String contact;
    public String device_token;
    public String version;
    public String os_version;
    public String network;
    public String device;
    public String username;
    public ArrayList<Image> images=new ArrayList<>();
}
