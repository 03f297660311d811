/*
 * Serializable location row holding an id, a name and a parent id. toString returns the name.
 */
package cn.talrolor.meiya.user.m;

import java.io.Serializable;

public class City implements Serializable {
    public long id ;
    public String name ;

    public long parent_id ;

    @Override
    public String toString() {
        return name;
    }
}
