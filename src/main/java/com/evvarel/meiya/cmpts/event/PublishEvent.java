package com.evvarel.meiya.cmpts.event;

import com.evvarel.meiya.ui.good.publish.GoodPublishData;

/**
 * A good is to be published with this information.
 */
public class PublishEvent {
    public GoodPublishData publishInfo;

    public PublishEvent(GoodPublishData publishInfo) {
        this.publishInfo = publishInfo;
    }
}
