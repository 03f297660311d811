/*
 * Serializable district record whose toString gives only its name, for display in the wheel.
 */
package com.evvarel.beauty.component.city;

import java.io.Serializable;

public class District implements Serializable{
    public long id;
    public String name;
    public long parent_id;

    @Override
    public String toString() {
        return name;
    }
}
