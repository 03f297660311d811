/*
 * Serializable location row with an id, a name and a parent id, printed as its name.
 */
package cn.talrolor.meiya.user.m;

import java.io.Serializable;

public class District implements Serializable {
    public long id ;
    public String name ;

    public long parent_id ;

    @Override
    public String toString() {
        return name;
    }
}
