/*
 * Holds the id of one tutorial to fetch; ID holds the text "id", matching the field name.
 */
package cn.talrolor.meiya.common.m;

import java.io.Serializable;

public class TutorialDetailRequest implements Serializable {

    public static final String ID = "id";

    public int id;

}
