package com.evvarel.meiya.library.list.ui;

/**
 * The handler a controller gives its list view: it starts the loads itself and tells the
 * screen's own handler, set with setHandler, after.
 */
public abstract class ViewHandlerDelegate implements MyListViewHandler {
    protected MyListViewHandler handler;

    public void setHandler(MyListViewHandler handler) {
        this.handler = handler;
    }

    public MyListViewHandler getHandler() {
        return handler;
    }
}
