// Stand-in for the tingyun (networkbench) monitoring agent's event tracer, which can't be had:
// the calls the app makes, doing nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSEventTraceEngine {
    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }
}
