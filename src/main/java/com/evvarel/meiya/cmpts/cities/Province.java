/*
 * Serializable province record of id and name with a fixed serial version id; toString yields only
 * the name.
 */
package com.evvarel.meiya.cmpts.cities;

import java.io.Serializable;

public class Province  implements Serializable{
	private static final long serialVersionUID = 1L;
	public long id;
    public String name;
     
    @Override
    public String toString() {
        return name;
    }
}
