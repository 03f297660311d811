/*
 * Event with one boolean flag that is true unless the constructor is given false.
 */
package com.evvarel.beauty.component.event2;

public class FlagEvent implements Event{
    private boolean enabled =true;

    public FlagEvent(){

    }
    public FlagEvent(boolean enabled){
        this.enabled=enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
