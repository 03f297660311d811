/*
 * Two Event types that each carry a Like. The nested one is not a subclass, so it is a distinct
 * type rather than a LikeEvent.
 */
package com.evvarel.beauty.component.event2;

import com.evvarel.beauty.data.model.Like;

public class LikeEvent implements Event{
    public Like like;

    public LikeEvent(Like like){
        this.like=like;
    }

    public static class LikeAltEvent implements Event{
        public Like like;

        public LikeAltEvent(Like like){
            this.like=like;
        }
    }
}
