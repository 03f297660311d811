package com.evvarel.meiya.model;

import java.io.Serializable;

/**
 * A web page the server asks the program to show in a pop-up.
 */
public class PopupInfo implements Serializable {
    public int id;
    public String url;
}
