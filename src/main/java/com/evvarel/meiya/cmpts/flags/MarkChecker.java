package com.evvarel.meiya.cmpts.flags;

import com.evvarel.meiya.cmpts.AppChannelHolder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Whether this build's channel shows a launch mark on the splash (an app store's first-release
 * badge). No channel of this build carries one.
 */
public class MarkChecker {

    private static final Set<String> MARKED_CHANNELS = new HashSet<>(Arrays.<String>asList());

    public boolean isMarked() {
        return MARKED_CHANNELS.contains(AppChannelHolder.getInstance().getChannel());
    }
}
