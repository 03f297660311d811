// Stand-in for an analytics agent's initializer (com.agent.init), which no registry serves.
// Nothing is collected: init only remembers that it was called.
package com.agent.init;

import android.content.Context;

public final class AgentInitializer {
    private static boolean sInitialized;

    private AgentInitializer() {
    }

    public static void init(Context context) {
        sInitialized = true;
    }
}
