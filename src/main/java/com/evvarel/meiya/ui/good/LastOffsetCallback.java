/*
 * Lets an implementer receive a last offset as a long value.
 */
package com.evvarel.meiya.ui.good;

public interface LastOffsetCallback {

    void getLastOffset(long lastOffset);
}
