package com.evvarel.meiya.ui.good.list.listdetail.event;

/**
 * Posted on the event bus when a list of goods changed, so screens showing goods reload them.
 */
public class GoodListUpdateEvent {
}
