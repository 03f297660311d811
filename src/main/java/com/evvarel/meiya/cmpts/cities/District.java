/*
 * Serializable district record of id, name and parent id, whose toString yields only the name.
 */
package com.evvarel.meiya.cmpts.cities;

import java.io.Serializable;

public class District  implements Serializable {
	public long id;
    public String name;
    public long parent_id;
     
    @Override
    public String toString() {
        return name;
    }
}
