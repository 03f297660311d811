/*
 * Serializable album record with an id, a name, a cover URI and an images list that stays null
 * until it is assigned.
 */
package cn.talrolor.meiya.common.m;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String name;
    public String coverUri;
    public ArrayList<LabelImage> images;

}
