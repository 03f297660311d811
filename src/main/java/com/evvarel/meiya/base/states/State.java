/*
 * Two-method contract for states that are set up and later torn down.
 */
package com.evvarel.meiya.base.states;

public interface State {
    void setup();
    void teardown();
}
