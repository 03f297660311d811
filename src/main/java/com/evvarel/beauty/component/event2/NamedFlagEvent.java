/*
 * Event that holds a name and a boolean, exposing the boolean through isFlag.
 */
package com.evvarel.beauty.component.event2;

public class NamedFlagEvent implements Event{
    private String name;
    private boolean flag;

    public NamedFlagEvent(String name,boolean flag){
        this.name=name;
        this.flag=flag;
    }

    public boolean isFlag() {
        return flag;
    }


}
