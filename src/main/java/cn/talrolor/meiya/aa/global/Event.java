/*
 * Empty Serializable class with a fixed serialVersionUID and no state of its own.
 */
package cn.talrolor.meiya.aa.global;

import java.io.Serializable;

public class Event implements Serializable {
    private static final long serialVersionUID = 1L;
}
