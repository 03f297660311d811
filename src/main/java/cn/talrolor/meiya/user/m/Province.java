/*
 * Serializable top-level location with an id and a name. toString returns the name.
 */
package cn.talrolor.meiya.user.m;

import java.io.Serializable;

public class Province implements Serializable {
    private static final long serialVersionUID = 1L;
    public long id ;
    public String name ;

    @Override
    public String toString() {
        return name;
    }
}
