// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): records the streaming state for quality reports.
package com.qiniu.pili.droid.streaming.qos;

public class QosMonitor {
    private static final QosMonitor INSTANCE = new QosMonitor();
    private int state;

    public static QosMonitor getInstance() {
        return INSTANCE;
    }

    public void updateState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
