/*
 * Event that carries GoodPublishData in a public field for whoever receives it.
 */
package com.evvarel.beauty.component.event2;

import com.evvarel.beauty.ui.good.publish.data.GoodPublishData;

public class GoodPublishEvent implements Event{
    public GoodPublishData data;

    public GoodPublishEvent(GoodPublishData data){
        this.data=data;
    }
}
