/*
 * Event wrapping a Good in a public field that can be changed.
 */
package com.evvarel.beauty.component.event2;

import com.evvarel.beauty.data.model.Good;

public class GoodEvent implements Event{
    public Good good;

    public GoodEvent(Good good){
        this.good=good;
    }
}
