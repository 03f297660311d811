/*
 * Holds just a numeric id read from a JSON response.
 */
package cn.talrolor.meiya.common.m;

import java.io.Serializable;

public class SingleIdModel implements Serializable {

    public int id;
}
