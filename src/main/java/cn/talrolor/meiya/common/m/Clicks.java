/*
 * Click target pair: an id and a type, named exactly as their JSON keys.
 */
package cn.talrolor.meiya.common.m;

import java.io.Serializable;

public class Clicks implements Serializable {
    public int clickable_id;

    public String clickable_type;
}
