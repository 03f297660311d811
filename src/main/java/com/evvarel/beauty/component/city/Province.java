/*
 * Serializable province record with no parent link; toString gives its name for the wheel.
 */
package com.evvarel.beauty.component.city;

import java.io.Serializable;

public class Province implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
